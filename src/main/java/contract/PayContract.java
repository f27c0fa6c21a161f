/*
 * addOrder takes the order's parameters as a map, and its payType comes back unchanged with the
 * order in onAddOrderSuccess. The view later hears of a cancel, or of success with the order id.
 */
package contract;

import com.galbelix.luya.model.AddOrderBean;

import java.util.HashMap;

/**
 * The purchase popup and the presenter that places its order with the server.
 */
public interface PayContract {

    interface IView {

        void onAddOrderSuccess(AddOrderBean addOrderBean, String payType);

        void onPayCancel();

        void onPaySuccess(String orderId);
    }

    interface IPresenter {

        void addOrder(HashMap<String, String> params, String payType);
    }
}
