package files

import android.os.Environment
import java.io.File

object FileHelper {

    /* The shared Downloads folder, where exported files are written */
    fun downloadDirectory(): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        dir.mkdirs()
        return dir
    }
}
