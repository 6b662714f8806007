/*
 * Wraps a JSON array of files, returned unchanged by its getter.
 */
package questionnaire.data

import org.json.JSONArray

class JsonFileList(
    private val fileList: JSONArray
){

    fun getFileList() : JSONArray{
        return fileList
    }
}
