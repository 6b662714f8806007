/*
 * Wraps a list of file attachments and returns it through one getter.
 */
package questionnaire.data

import attachment2.FileAttachment

class FileEntryList(
    private val fileList: List<FileAttachment>
){

    fun getFileList() : List<FileAttachment>{
        return fileList
    }
}
