package coroutines

import internals.AtomicOperation
import internals.LinkedNode
import internals.Symbols
import work.runtime.AuthResultReceiver

/**
 * This descriptor is installed into a node's next link, and complete later replaces it.
 */
class SelectNode(
    @JvmField val head: CompletionNode,
    @JvmField val queue: BaseJob,
    @JvmField val parentJob: IncompleteState
) : AtomicOperation() {
    @JvmField var next: ChainNode? = null

    // 완료 시점에 연결 고리를 원자적으로 교체하는 로직
    override fun complete(affected: Any?, failure: Any?) {
        val node = affected as LinkedNode
        // 성공(failure == null)하면 head로, 실패하면 next로 교체
        val replacement = if (failure == null) head else next

        // 교체할 노드가 있다면 CAS로 원자적 교체
        if (replacement != null) {
            while (true) {
                // The swap happens only while the link still points at this descriptor.
                if (LinkedNode.NEXT.compareAndSet(node, this, replacement)) {
                    // 성공 시 head의 추가를 마무리
                    if (failure == null) head.finishAdd(next!!)
                    return
                }
                // 다른 스레드가 값을 바꿨으면 중단, 아니면 재시도
                if (LinkedNode.NEXT.get(node) !== this) return
            }
        }
    }

    // 현재 상태가 예상한 상태 그대로면 null, 아니면 실패 심볼을 반환
    override fun tryResume(affected: Any?): AuthResultReceiver? {
        // This is an identity check: only the very same state object counts as unchanged.
        if (queue.currentState() === parentJob) return null
        return Symbols.CONDITION_FALSE
    }
}
