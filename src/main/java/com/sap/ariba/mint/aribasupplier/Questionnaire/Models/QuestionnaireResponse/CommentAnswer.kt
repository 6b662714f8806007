package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class CommentAnswer (
        @SerializedName("comment")
        var comment: String? = null,
        @SerializedName("attachment")
        var attachmentAnswer: AttachmentAnswer? = null,
        @SerializedName("isEdit")
        var isEdit : Boolean? = null
) {
    // Equality compares the comment by content; the hash is based on the comment's content
    override fun equals(other: Any?): Boolean {
        // Any object that is not a CommentAnswer is unequal, and the attachment and edit flag are
        // ignored.
        if(other !is CommentAnswer) return false
        return other.comment == comment
    }
    override fun hashCode(): Int {
        // A null comment hashes to 119.
        return 119 + (comment?.hashCode() ?: 0)
    }
}
