package view.layout

/**
 * A registration that can be undone once.
 */
interface Disposable {
    fun dispose()
}
