/*
 * loadVipPop takes the request parameters as a map; the popup fills itself from the resulting
 * VipPopDtoBean through showWithData.
 */
package contract;

import com.galbelix.luya.model.VipPopDtoBean;

import java.util.HashMap;

/**
 * The VIP offer popup and the presenter that loads its offer.
 */
public interface VipPopContract {

    interface VipView {

        void showWithData(VipPopDtoBean vipPopDtoBean);
    }

    interface VipPresenter {

        void loadVipPop(HashMap<String, String> params);
    }
}
