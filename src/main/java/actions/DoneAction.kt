package actions

/** What a view-model request runs when it ends (the dialog's confirm, or the caller's next step). */
interface DoneAction : Runnable
