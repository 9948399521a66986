/*
 * Records touch gestures for session replay. Move events collect pointer positions in the shared
 * replay state. A down, up or cancel event takes that buffer and a snapshot of its own position.
 * It then passes both to the background processor, which turns them into stored replay events.
 * Event times are converted from the uptime clock to wall-clock milliseconds. The buffer is
 * swapped on the calling thread before the task is submitted, so later moves start a new list.
 */
package norlavo

import android.os.SystemClock
import android.view.MotionEvent
import com.amplitude.android.sessionreplay.NorlaVoInternal
import curtains.OnTouchEventListener

class TouchEventListener(
    private val norlaVo: NorlaVoInternal,
) : OnTouchEventListener {
    override fun onTouchEvent(motionEvent: MotionEvent) {
        // Returns before touching replay state, so nothing is buffered or timestamped while
        // recording is off.
        if (!norlaVo.shouldRecord()) {
            return
        }
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The gap between wall clock and uptime converts the event's uptime stamp:
                // currentTimeMillis 1,000,000 and uptime 5,000 give offset 995,000, so an
                // eventTime of 4,800 records as 999,800.
                val offset = System.currentTimeMillis() - SystemClock.uptimeMillis()
                val recordTimeMillis = motionEvent.eventTime + offset

                // The current list and start time are captured before being reset. The submitted
                // task then owns the old batch, and moves arriving afterwards fill the fresh list.
                val pointerEvents = norlaVo.replayState.pointerEvents
                val recordTimeMillisMoves = norlaVo.replayState.recordTimeMillis
                norlaVo.replayState.pointerEvents = arrayListOf()
                norlaVo.replayState.recordTimeMillis = null

                // Coordinates are read here so the background task never reads the MotionEvent
                // itself; with no pointers only the move batch can be emitted.
                val eventSnapshot: TouchSnapshot? =
                    if (motionEvent.pointerCount >= 1) {
                        TouchSnapshot(
                            eventType = motionEvent.actionMasked,
                            posX = MotionPointerUtils.getX(motionEvent),
                            posY = MotionPointerUtils.getY(motionEvent),
                        )
                    } else {
                        null
                    }
                norlaVo.backgroundProcessor.submit {
                    emitTouchSnapshots(
                        pointerEvents,
                        recordTimeMillisMoves,
                        norlaVo,
                        eventSnapshot,
                        recordTimeMillis,
                    )
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Only the first move after a reset sets the batch time, from the gesture's down
                // time. It stays fixed until the next down, up or cancel clears it.
                if (norlaVo.replayState.recordTimeMillis == null) {
                    val offset = System.currentTimeMillis() - SystemClock.uptimeMillis()
                    norlaVo.replayState.recordTimeMillis = motionEvent.downTime + offset
                }

                if (motionEvent.pointerCount >= 1) {
                    // timeOffset is measured from the gesture start: down at 4,000 and a move at
                    // 4,120 give 120.
                    val pointerEvent =
                        PointerEvent(
                            posX = MotionPointerUtils.getX(motionEvent).toInt(),
                            posY = MotionPointerUtils.getY(motionEvent).toInt(),
                            pointerType = NodeIds.next(),
                            timeOffset = motionEvent.eventTime - motionEvent.downTime,
                        )
                    norlaVo.replayState.pointerEvents.add(pointerEvent)
                }
            }
        }
    }

    companion object {
        /**
         * Builds at most two events, the move batch first and then the interaction. Both take
         * sequence numbers from the same counter, so the moves always get the lower id. A move
         * batch needs both a start time and at least one position.
         */
        private fun emitTouchSnapshots(
            pointerEvents: ArrayList<PointerEvent>,
            recordTimeMillisMoves: Long?,
            norlaVo: NorlaVoInternal,
            eventSnapshot: TouchSnapshot?,
            recordTimeMillis: Long,
        ) {
            val events =
                arrayListOf<RrwebEvent>().apply {
                    // emit move if present
                    if (recordTimeMillisMoves != null && pointerEvents.isNotEmpty()) {
                        add(
                            MouseInteractionEvent2(
                                mouseInteractionData = TouchMovePayload(pointerEvents),
                                timestamp = recordTimeMillisMoves,
                                sessionId = norlaVo.snapshotSequence.incrementAndGet(),
                            ),
                        )
                    }

                    // emit touch interaction
                    if (eventSnapshot != null) {
                        val sequenceId = norlaVo.snapshotSequence.incrementAndGet()
                        // Down maps to TouchStart and up to TouchEnd; anything else, which here is
                        // only cancel, maps to TouchCancel.
                        val actualEventType =
                            when (eventSnapshot.eventType) {
                                MotionEvent.ACTION_DOWN -> {
                                    TouchEventType.TouchStart.value
                                }

                                MotionEvent.ACTION_UP -> {
                                    TouchEventType.TouchEnd.value
                                }

                                else -> {
                                    TouchEventType.TouchCancel.value
                                }
                            }
                        add(
                            MouseInteractionEvent(
                                mouseInteractionData = PointerEventData(
                                    pointerId = NodeIds.next(),
                                    eventType = actualEventType,
                                    posX = eventSnapshot.posX.toInt(),
                                    posY = eventSnapshot.posY.toInt(),
                                ),
                                timestamp = recordTimeMillis,
                                sequenceId = sequenceId,
                            ),
                        )
                    }
                }
            // Stores nothing when neither event was produced, for example a cancel with no
            // pointers and no buffered moves.
            if (events.isNotEmpty()) {
                norlaVo.storeEventsForSession(events)
            }
        }
    }
}
