/*
 * A generic FIFO wrapper around a LinkedList, with Queue methods plus null-returning poll and
 * empty checks. No method is synchronized, so callers that use it from several threads must guard
 * it themselves.
 */
package com.minovik.ivs.utils;

import java.util.LinkedList;
import java.util.Queue;

public class AudioQueueList<E> {
    //缓存队列
    private Queue<E> queue = new LinkedList<E>();
    /**
     * 向队列中插入对象
     * @param object object
     * @return boolean
     */
    public boolean add(E object) {
        // The LinkedList is unbounded, so add and offer both append and return true.
        return queue.add(object);
    }


    /**
     * 获取队列中的对象，获取但不移除
     * @return E
     */
    public E element() {
        // Throws NoSuchElementException when the queue is empty, whereas peek returns null in that
        // case.
        return queue.element();
    }

    public boolean offer(E e) {
        return queue.offer(e);
    }
    /**
     * 获取队列中的对象，获取但不移除
     * @return E
     */
    public E peek() {
        return queue.peek();
    }

    /**
     * 获取队列中的对象，获取并移除
     * @return 队列为空时返回 null
     */
    public E poll(){
        // Returns null on an empty queue rather than throwing. Because LinkedList accepts null
        // elements, a null return can also mean a stored null.
        if (empty()) {
            return null;
        }
        //从队列中取出
        E e = null;
        try {
            e = queue.poll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return e;
    }

    /**
     * 清空队列数据
     */
    public void clearAll(){
        queue.clear();
    }

    public E remove() {
        // Unlike poll, this throws NoSuchElementException when the queue is empty.
        return queue.remove();
    }
    public int getsize(){
        if (queue != null) {
            return queue.size();
        }
        return 0;
    }
    /**
     * 队列是否为空
     * @return boolean
     */
    public boolean empty() {
        if (queue ==null) {
            return true;
        }
        return queue.isEmpty();
    }
}
