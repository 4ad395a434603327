/*
 * Manages a member's identity-card records: a paged list, add, delete, update and set default.
 * Each method builds a new IdentityListener with one success callback per operation. Only the
 * callback for the current request forwards to the view, and the other four stay empty. All five
 * requests send failures through Error to view.onError, so the view gets one error path whatever
 * action was taken.
 */
package com.app.nightmall.module.mine.presenter;

import com.app.nightmall.module.mine.bean.IdentityBean;
import com.app.nightmall.module.mine.contract.IdentityVerificationContract;
import com.app.nightmall.module.mine.listener.IdentityListener;

public class IdentityVerificationPresenter  implements IdentityVerificationContract.Presenter{
    /**
     * Set once by the constructor and never reassigned here. Every request reads them when its
     * reply arrives, so the view must still be able to take calls at that point.
     */
    IdentityVerificationContract.Model model;
    IdentityVerificationContract.View view;
    public IdentityVerificationPresenter(IdentityVerificationContract.Model model,IdentityVerificationContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getIdCardInfo(String memberId, String page, String size) {
        // This is the only operation here that is paged: the member id goes with page and size.
        model.getIdCardInfo(memberId, page, size, new IdentityListener() {
            @Override
            public void getIdCardInfoSuccess(IdentityBean bean) {
                view.getIdCardInfoSuccess(bean);
            }

            @Override
            public void addIdCardInfoSuccess(String message) {

            }

            @Override
            public void deleteIdCardInfoSuccess(String message) {

            }

            @Override
            public void updateIdCardInfoSuccess(String message) {

            }

            @Override
            public void defaultIdCardInfoSuccess(String message) {

            }

            @Override
            public void Error(String error) {
                // The error text is passed on as given. The same view.onError serves all five
                // operations.
                view.onError(error);
            }

        });
    }

    @Override
    public void addIdCardInfo(String realName, String idCard, String defaultFlag) {
        // The record id is not sent when adding. The model is given only the card fields.
        model.addIdCardInfo(realName, idCard, defaultFlag, new IdentityListener() {
            @Override
            public void getIdCardInfoSuccess(IdentityBean bean) {

            }

            @Override
            public void addIdCardInfoSuccess(String message) {
                view.addIdCardInfoSuccess(message);
            }

            @Override
            public void deleteIdCardInfoSuccess(String message) {

            }

            @Override
            public void updateIdCardInfoSuccess(String message) {

            }

            @Override
            public void defaultIdCardInfoSuccess(String message) {

            }

            @Override
            public void Error(String error) {
                view.onError(error);
            }

        });
    }

    @Override
    public void deleteIdCardInfo(String id) {
        // id names the record to remove. Success hands the view the message from
        // deleteIdCardInfoSuccess, and the other success callbacks are left empty for this
        // request.
        model.deleteIdCardInfo(id, new IdentityListener() {
            @Override
            public void getIdCardInfoSuccess(IdentityBean bean) {

            }

            @Override
            public void addIdCardInfoSuccess(String message) {

            }

            @Override
            public void deleteIdCardInfoSuccess(String message) {
                view.deleteIdCardInfoSuccess(message);
            }

            @Override
            public void updateIdCardInfoSuccess(String message) {

            }

            @Override
            public void defaultIdCardInfoSuccess(String message) {

            }

            @Override
            public void Error(String error) {
                view.onError(error);
            }

        });
    }

    @Override
    public void updateIdCardInfo(String id, String realName, String idCard, String defaultFlag) {
        // id comes before the card fields. All four are Strings, so this order must match the
        // Model signature.
        model.updateIdCardInfo(id, realName, idCard, defaultFlag, new IdentityListener() {

            @Override
            public void getIdCardInfoSuccess(IdentityBean bean) {

            }

            @Override
            public void addIdCardInfoSuccess(String message) {

            }

            @Override
            public void deleteIdCardInfoSuccess(String message) {

            }

            @Override
            public void updateIdCardInfoSuccess(String message) {
                view.updateIdCardInfoSuccess(message);
            }

            @Override
            public void defaultIdCardInfoSuccess(String message) {

            }

            @Override
            public void Error(String error) {
                view.onError(error);
            }

        });
    }

    @Override
    public void defaultIdCardInfo(String id) {
        // Setting the default sends only the record id. Clearing the flag on the member's other
        // records is not done in this presenter.
        model.defaultIdCardInfo(id, new IdentityListener() {
            @Override
            public void getIdCardInfoSuccess(IdentityBean bean) {

            }

            @Override
            public void addIdCardInfoSuccess(String message) {

            }

            @Override
            public void deleteIdCardInfoSuccess(String message) {

            }

            @Override
            public void updateIdCardInfoSuccess(String message) {

            }

            @Override
            public void defaultIdCardInfoSuccess(String message) {
                // The default message goes to its own view method, so the view can tell it apart
                // from update or delete results even though each carries only a String.
                view.defaultIdCardInfoSuccess(message);
            }

            @Override
            public void Error(String error) {
                view.onError(error);
            }
        });
    }
}
