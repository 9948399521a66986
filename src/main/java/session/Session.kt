/*
 * The consent session that is running, if any: its data hold the executor that consent callbacks
 * are delivered on.
 */
package session

import java.util.concurrent.Executor

class Session(private val data: SessionData) {
    fun data(): SessionData = data

    companion object {
        @Volatile
        private var active: Session? = null

        fun current(): Session? = active

        fun start(dispatcher: Executor): Session = Session(SessionData(dispatcher)).also { active = it }
    }
}

class SessionData(private val dispatcher: Executor) {
    fun dispatcher(): Executor = dispatcher
}
