/*
 * Runs one payment against the remote payment interface held by RemotePayService. It waits on the
 * service lock until PayServiceConnection supplies the interface, registers the callback, pays
 * with the order string, then unregisters the callback and unbinds. The result string, or the
 * exception text if anything throws, is sent to the handler in a message whose what is 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PayTask implements Runnable {

    private final String orderInfo;
    private final Handler handler;
    private final int messageWhat;
    final RemotePayService service;

    PayTask(RemotePayService remotePayService, String orderInfo, Handler handler) {
        this.service = remotePayService;
        this.orderInfo = orderInfo;
        this.messageWhat = 0;
        this.handler = handler;

    }

    @Override
    public final void run() {
        try {
            synchronized (service.lock) {
                if (service.alixPay == null) {
                    service.lock.wait();
                }
            }
            service.alixPay.registerCallback(service.callback);
            String result = service.alixPay.Pay(orderInfo);
            service.paying = false;
            service.alixPay.unregisterCallback(service.callback);
            service.context.unbindService(service.connection);
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = result;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = e.toString();
            handler.sendMessage(msg);
        }
    }
}
