/*
 * Carries a cart count that is fixed by the constructor and can only be read.
 */
package com.bean.mall.event;

public class CartCountEvent {
    private int count = 0;
    public CartCountEvent(int count){
        this.count = count;
    }

    public int getCount(){
        return count;
    }
}
