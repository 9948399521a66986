/*
 * Runs suspend tasks one at a time. enqueue runs a task inline when nothing is running and
 * otherwise parks it. drain must be called after each task finishes: it starts the oldest parked
 * task, or sets idleState back to true when none is left. running and idleState always change
 * together. A separate key-to-string cache and removed-key set share the queue's lifetime, and
 * marking a key removed also drops its cached value.
 */
package app.banner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Runs suspend tasks one at a time. A task enqueued while another one is
 * running is parked in [pending] and started by [drain] once the current
 * one has finished.
 *
 * Also keeps a cached value per key and the set of keys marked as removed.
 * [idleState] is exposed as a snapshot state so the UI can observe whether
 * a task is running.
 */
internal class TaskQueue {
  private var running = false
  private val pending = mutableListOf<suspend () -> Unit>()
  /** Keys that were marked as removed. */
  private val removedKeys = mutableSetOf<String>()
  /** Cached value per key. */
  private val values = mutableMapOf<String, String>()
  /** True while no task is running. */
  val idleState: MutableState<Boolean> = mutableStateOf(true)

  /** Clears all parked tasks, removed keys and cached values and marks the queue idle. */
  fun reset() {
    pending.clear()
    removedKeys.clear()
    values.clear()
    running = false
    idleState.value = true
  }

  /**
   * Called when the current task has finished: starts the next parked task,
   * or marks the queue idle when none is left.
   */
  suspend fun drain() {
    running = false
    if (pending.isNotEmpty()) {
      // The parked task runs inside this drain call, so a task that calls drain when it finishes
      // nests one call deeper for each parked task.
      enqueue(pending.removeAt(0))
    } else {
      idleState.value = true
    }
  }

  /** Cached value for [key], or null when none is set. */
  fun getValue(key: String): String? = values[key]

  /** True when [key] was marked as removed. */
  fun isRemoved(key: String): Boolean = key in removedKeys

  /** Drops parked tasks and marks the queue idle; removed keys and cached values are kept. */
  fun cancelPending() {
    pending.clear()
    running = false
    idleState.value = true
  }

  fun markRemoved(key: String) {
    removedKeys += key
    values.remove(key)
  }

  fun setValue(key: String, value: String) {
    // An empty value clears the key
    if (value.isEmpty()) {
      values.remove(key)
    } else {
      values[key] = value
    }
  }

  /**
   * Run [chain] now if no other task is running, otherwise park it until
   * [drain] is called.
   */
  suspend fun enqueue(chain: suspend () -> Unit) {
    if (running) {
      pending.add(chain)
      return
    }
    // running stays true after chain returns. Only drain, reset or cancelPending clear it, so
    // without a later drain every newly enqueued task stays parked.
    running = true
    idleState.value = false
    chain()
  }
}
