/*
 * Event carrying attachments; only the attachment list is exposed, while the nullable file list
 * stays private.
 */
package crm.state

import attachment.Attachment
import attachment2.FileAttachment

class AttachmentsEvent(private val fileList: List<FileAttachment>?, private val attachmentList: List<Attachment>) {

	fun getAttachmentList(): List<Attachment> {
		return attachmentList
	}
}
