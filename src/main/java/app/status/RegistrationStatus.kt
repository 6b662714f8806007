/*
 * Lists registration states, each rendering through toString as a camel-case label rather than its
 * upper-case constant name.
 */
package app.status

/**
 * Enum valueOf and name still use the constant names, so parsing a label such as "Registered"
 * needs a match on toString instead.
 */
enum class RegistrationStatus {
    PENDINGAPPROVAL {
        override fun toString() = "PendingApproval"
    },
    INVITED {
        override fun toString() = "Invited"
    },
    INREGISTRATION {
        override fun toString() = "InRegistration"
    },
    PENDINGRESUBMIT {
        override fun toString() = "PendingResubmit"
    },
    REGISTERED {
        override fun toString() = "Registered"
    },
    REGISTRATIONDENIED {
        override fun toString() = "RegistrationDenied"
    },
    DENIED {
        override fun toString() = "Denied"
    },
    REGISTRATIONREJECTED {
        override fun toString() = "RegistrationRejected"
    },
    CANCELLED {
        override fun toString() = "Cancelled"
    },
    FAILED {
        override fun toString() = "Failed"
    },
    NOTINVITED {
        override fun toString() = "NotInvited"
    },
    APPROVED {
        override fun toString() = "Approved"
    }
}
