package com.telnorel.smartcar.check;

class IllegalListActivityClosure1x1 implements Runnable {
    final IllegalListActivityClosure listener;
    
    IllegalListActivityClosure1x1(IllegalListActivityClosure listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.illegalService.fetchCaptcha(listener.activity.popImageUrl);
    }
}
