package session

/**
 * The signed-in user's data for the registration token request; one shared instance.
 */
class UserData private constructor() {

    private var userName: String = ""

    fun getUserName(): String = userName

    companion object {
        private val instance = UserData()

        fun getInstance(): UserData = instance
    }
}
