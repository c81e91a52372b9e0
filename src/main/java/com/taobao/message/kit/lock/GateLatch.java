/*
 * A one-shot gate: threads that call await block until some thread calls open, and after that
 * every await returns at once; nothing closes it again.
 */
package com.taobao.message.kit.lock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 *lock，获取到之后，等待线条执行到 open()
 */
public final class GateLatch {
	
    /*
     * 定义一个锁存器。当该锁存器的计数值为0时则执行
     */
    private CountDownLatch latch = new CountDownLatch(1);
 
    /**
     * 多线程下的可见性，普通变量的读取不能保证可见性
     */
    private volatile boolean opened = false;
 
    /**
     * 设置聚合点已经准备好，一旦调用等待这个聚合点的线程都会被等到
     */
    public final void open(){
        opened = true;
        /*
         * 将其内部的计数器减到0
         */
        latch.countDown();
    }
 
    /**
     * 让调用这一线程在调用了await()以后进入等待"阻塞"状态，直至'门'被打开
     * @param millisDelay 超时时间，单位秒
     */
    public final void await(long millisDelay){
        if(opened)
            return;
        try {
            // Zero or negative waits with no limit, and a positive value is counted in seconds; on
            // timeout or interrupt the call just returns, with the gate possibly still shut.
            if (millisDelay <= 0) {
                latch.await();
            } else {
            	latch.await(millisDelay,TimeUnit.SECONDS);
			}
        } catch (InterruptedException ignored) {
        }
    }
}
