package cn.lorrodex.park.mvp.view.fragment.home;

import cn.lorrodex.park.entity.TempParkFee;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Class used for getting JSON object of type List<TempParkFee> later on.
 */
class TempParkFeeListToken extends TypeToken<List<TempParkFee>> {
    final PaymentCardDialogFragment fragment;

    TempParkFeeListToken(PaymentCardDialogFragment fragment) {
        this.fragment = fragment;
    }

}
