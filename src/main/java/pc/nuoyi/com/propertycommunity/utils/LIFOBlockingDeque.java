/*
 * offer and put insert at the head while removal also takes from the head, so the most recently
 * queued item is taken first.
 */
package pc.nuoyi.com.propertycommunity.utils;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 后进先出的任务队列：新任务放在队头，线程池先取最新提交的任务
 */
public class LIFOBlockingDeque<T> extends LinkedBlockingDeque<T> {

    @Override
    public boolean offer(T t) {
        return super.offerFirst(t);
    }

    @Override
    public void put(T t) throws InterruptedException {
        super.putFirst(t);
    }
}
