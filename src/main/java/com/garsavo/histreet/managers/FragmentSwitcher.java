/*
 * Turns navigation requests into fragment transactions on the FragmentManager given to the
 * constructor, all aimed at the container R.id.flayout_content_full_screen. Integer keys enter
 * through switchFragmentToFragmentKey, where ClickUtils can drop a repeated key, and are then
 * routed to a switchTo method that builds or reuses a fragment, gives it this switcher as callback
 * and sets its Bundle. Each switchTo method hands off to showFragment, which replaces the
 * container, or to showBaseFragment, which adds on top. Some fragments are cached in fields and
 * linked to the publish-life-circle fragment made in the constructor, and recycle releases part of
 * that state at teardown.
 */
package com.garsavo.histreet.managers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.HiMsgCallback;
import com.garsavo.histreet.ui.fragments.BaseFragment;
import com.garsavo.histreet.ui.fragments.FragmentAboutMe;
import com.garsavo.histreet.ui.fragments.FragmentAccountSet;
import com.garsavo.histreet.ui.fragments.FragmentAddAddress;
import com.garsavo.histreet.ui.fragments.FragmentAddFriend;
import com.garsavo.histreet.ui.fragments.FragmentAddressList;
import com.garsavo.histreet.ui.fragments.FragmentArticleDetails;
import com.garsavo.histreet.ui.fragments.FragmentArticleDetailsLikeList;
import com.garsavo.histreet.ui.fragments.FragmentBillDetails;
import com.garsavo.histreet.ui.fragments.FragmentBuyCart;
import com.garsavo.histreet.ui.fragments.FragmentCancelBill;
import com.garsavo.histreet.ui.fragments.FragmentCategory;
import com.garsavo.histreet.ui.fragments.FragmentCategoryMerchantList;
import com.garsavo.histreet.ui.fragments.FragmentCommentTab;
import com.garsavo.histreet.ui.fragments.FragmentConfirmOrder;
import com.garsavo.histreet.ui.fragments.FragmentCustomerService;
import com.garsavo.histreet.ui.fragments.FragmentEditUserInfo;
import com.garsavo.histreet.ui.fragments.FragmentExtensionQr;
import com.garsavo.histreet.ui.fragments.FragmentFAQ;
import com.garsavo.histreet.ui.fragments.FragmentFans;
import com.garsavo.histreet.ui.fragments.FragmentInputNewPassword;
import com.garsavo.histreet.ui.fragments.FragmentInputVerificationCode;
import com.garsavo.histreet.ui.fragments.FragmentIntegral;
import com.garsavo.histreet.ui.fragments.FragmentIntroduce;
import com.garsavo.histreet.ui.fragments.FragmentInviationCode;
import com.garsavo.histreet.ui.fragments.FragmentLifeCircle;
import com.garsavo.histreet.ui.fragments.FragmentLikeTab;
import com.garsavo.histreet.ui.fragments.FragmentLocation;
import com.garsavo.histreet.ui.fragments.FragmentLoginRegister;
import com.garsavo.histreet.ui.fragments.FragmentMallList;
import com.garsavo.histreet.ui.fragments.FragmentMicroStrokeArticleDetails;
import com.garsavo.histreet.ui.fragments.FragmentMoreChoiceList;
import com.garsavo.histreet.ui.fragments.FragmentMsg;
import com.garsavo.histreet.ui.fragments.FragmentOrderDetails;
import com.garsavo.histreet.ui.fragments.FragmentOriginalPassword;
import com.garsavo.histreet.ui.fragments.FragmentPay;
import com.garsavo.histreet.ui.fragments.FragmentPayList;
import com.garsavo.histreet.ui.fragments.FragmentPayState;
import com.garsavo.histreet.ui.fragments.FragmentPhotoAndCamera;
import com.garsavo.histreet.ui.fragments.FragmentPhotoPreview;
import com.garsavo.histreet.ui.fragments.FragmentPic;
import com.garsavo.histreet.ui.fragments.FragmentPrivateMsg;
import com.garsavo.histreet.ui.fragments.FragmentPrivaterMsgFansList;
import com.garsavo.histreet.ui.fragments.FragmentProductDetails;
import com.garsavo.histreet.ui.fragments.FragmentPublishComment;
import com.garsavo.histreet.ui.fragments.FragmentPublishLifeCircle;
import com.garsavo.histreet.ui.fragments.FragmentResetPassword;
import com.garsavo.histreet.ui.fragments.FragmentRetrievePassword;
import com.garsavo.histreet.ui.fragments.FragmentSale;
import com.garsavo.histreet.ui.fragments.FragmentSaleDetails;
import com.garsavo.histreet.ui.fragments.FragmentScanning;
import com.garsavo.histreet.ui.fragments.FragmentSelectProductSpec;
import com.garsavo.histreet.ui.fragments.FragmentSetting;
import com.garsavo.histreet.ui.fragments.FragmentSuggestionFeedback;
import com.garsavo.histreet.ui.fragments.FragmentSystemMsg;
import com.garsavo.histreet.ui.fragments.FragmentTabOrder;
import com.garsavo.histreet.ui.fragments.FragmentTag;
import com.garsavo.histreet.ui.fragments.FragmentTagSearch;
import com.garsavo.histreet.ui.fragments.FragmentTagSelect;
import com.garsavo.histreet.ui.fragments.FragmentTextView;
import com.garsavo.histreet.ui.fragments.FragmentUseProductSaleList;
import com.garsavo.histreet.ui.fragments.FragmentUserHome;
import com.garsavo.histreet.ui.fragments.FragmentUserProtocol;
import com.garsavo.histreet.ui.fragments.FragmentVerificationBounty;
import com.garsavo.histreet.ui.fragments.FragmentWebView;
import com.garsavo.histreet.ui.fragments.FragmentWebViewContent;
import com.garsavo.histreet.utils.ClickUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

/**
 * As a FragmentCallback this object is passed to every fragment it creates, so those fragments can
 * ask it for further switches, pops and hides. Any key they pass must match a case label below; a
 * key with no case is ignored.
 */
public class FragmentSwitcher implements FragmentCallback {
    /**
     * Shared tag for the debug lines written by the switch methods and by showFragment.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentSwitcher.class, true);
    /**
     * Most fields from here to accountSetFragment cache a fragment built on first use and reused
     * on later requests, so arguments, callbacks and links set on it carry over between visits.
     * Screens without a field are rebuilt on every request.
     */
    private FragmentInputNewPassword inputNewPasswordFragment;
    private FragmentInputVerificationCode inputVerificationCodeFragment;
    private FragmentOriginalPassword originalPasswordFragment;
    private FragmentFAQ faqFragment;
    private FragmentAddressList addressListFragment;
    private FragmentAddAddress addAddressFragment;
    private FragmentUserProtocol userProtocolFragment;
    /**
     * Overwritten with a new instance on every key 60 request, so it only ever holds the latest
     * one.
     */
    private FragmentSelectProductSpec selectProductSpecFragment;
    private FragmentPayList payListFragment;
    private FragmentPayState payStateFragment;
    private FragmentTag tagFragment;
    private FragmentTagSelect tagSelectFragment;
    private FragmentIntroduce introduceFragment;
    private FragmentPic picFragment;
    private FragmentLoginRegister loginRegisterFragment;
    private FragmentEditUserInfo editUserInfoFragment;
    private FragmentPhotoAndCamera photoAndCameraFragment;
    private FragmentPhotoPreview photoPreviewFragment;
    private FragmentSale saleFragment;
    private FragmentSaleDetails saleDetailsFragment;
    /**
     * Created in the constructor. On their first creation the life-circle fragment, the tag and
     * location fragments and the photo-and-camera fragment are all linked to this one instance, so
     * it must already exist before any of them is built.
     */
    private FragmentPublishLifeCircle publishLifeCircleFragment;
    private FragmentLifeCircle lifeCircleFragment;
    private FragmentPublishComment publishCommentFragment;
    private FragmentLocation locationFragment;
    private FragmentAddFriend addFriendFragment;
    private FragmentPrivaterMsgFansList privaterMsgFansListFragment;
    private FragmentWebView webViewFragment;
    /**
     * Replaced on each key 3 request. getFragmentWebContent returns it, which is null before the
     * first request.
     */
    private FragmentWebViewContent webViewContentFragment;
    private FragmentTextView textViewFragment;
    private FragmentInviationCode inviationCodeFragment;
    private FragmentPay payFragment;
    private FragmentMallList mallListFragment;
    private FragmentAccountSet accountSetFragment;

    /**
     * Every transaction and back-stack pop goes through this manager. recycle sets it to null,
     * after which any switch, hide or remove that reaches it throws NullPointerException.
     */
    private FragmentManager fragmentManager;
    /**
     * Used only to get the application context for the local broadcast in broadcastDelHiMsg.
     */
    private MainActivity mainActivity;

    /**
     * The manager must belong to the activity whose layout holds R.id.flayout_content_full_screen,
     * because every transaction here targets that container id.
     */
    public FragmentSwitcher(FragmentManager fragmentManager , MainActivity activty) {
        this.mainActivity = activty;
        this.fragmentManager = fragmentManager;
        // Runs after both fields are set, so the publish fragment exists before any getter or
        // switch method tries to link other fragments to it.
        initFragments();
    }

    /**
     * Only the publish-life-circle fragment is built eagerly. It receives this switcher as
     * callback here, but it is not shown until key 15 is requested.
     */
    private void initFragments() {
        publishLifeCircleFragment = new FragmentPublishLifeCircle();
        publishLifeCircleFragment.setIFragmentSwitch(this);
    }

    /**
     * Creates the life-circle fragment on the first call and registers it with the publish
     * fragment only then, so the publish fragment always holds the same instance this getter
     * returns. Nothing is shown here; the caller must display the fragment itself, for example
     * through switchFragment.
     */
    public FragmentLifeCircle getFragmentLifeCircle(){
        if(this.lifeCircleFragment == null){
            this.lifeCircleFragment = new FragmentLifeCircle();
            this.lifeCircleFragment.setIFragmentSwitch(this);
            this.publishLifeCircleFragment.setFragmentLifeCircle(lifeCircleFragment);
        }
        return this.lifeCircleFragment;
    }

    /**
     * Returns null until key 1006 has been requested at least once, because the fragment is only
     * created in switchToLoginRegister. Callers must check for null.
     */
    public FragmentLoginRegister  getFragmentLoginRegister() {
        return loginRegisterFragment;
    }

    /**
     * Entry point for key-based navigation. A null key does nothing. For any other key ClickUtils
     * decides whether it counts as a repeated action, and if so the whole request is dropped. Keys
     * without a case, such as 10, 13 or 14, reach default and are ignored, so a new screen needs
     * both a case here and a switchTo method. bundle is forwarded unchanged. isAddBack only takes
     * effect for screens shown through showFragment, and switchToArticleDetailsLikeList does not
     * forward it.
     */
    @Override
    public void switchFragmentToFragmentKey(Integer fragmentKey, Bundle bundle, boolean isAddBack) {
        if(fragmentKey != null){
            boolean isRepeatedly = ClickUtils.getInstance().isRepeatedlyAction(fragmentKey);
            LogUtils.d(logTag, "switchFragmentToFragmentKey", "isRepeatedly:"+isRepeatedly+",fragmentKey:"+fragmentKey);
            if(!isRepeatedly){
                switch (fragmentKey) {
                    case 1:{
                        switchToProductDetails(bundle,isAddBack);
                        break;
                    }
                    // switchFragmentDetails repeats the isRepeatedlyAction check under key 2, so
                    // the key is removed from ClickUtils first. Without this step the second check
                    // could see this same request as a repeat and drop it, and the article would
                    // never open.
                    case 2:{
                        ClickUtils.getInstance().removeActionInteger(fragmentKey);
                        switchFragmentDetails(bundle,isAddBack,null);
                        break;
                    }
                    case 3:{
                        switchToWebViewContent(bundle, isAddBack);
                        break;
                    }
                    case 4:{
                        switchToSaleDetails(bundle,isAddBack);
                        break;
                    }
                    case 5: {
                        switchToTag(bundle,isAddBack);
                        break;
                    }
                    case 6: {
                        switchToUserHome(bundle, isAddBack);
                        break;
                    }
                    case 7:{
                        switchToSale(bundle,isAddBack);
                        break;
                    }
                    case 8:{
                        switchToScanning(bundle,isAddBack);
                        break;
                    }
                    case 9:{
                        switchToMoreChoiceList(bundle,isAddBack);
                        break;
                    }
                    case 11:{
                        switchToConfirmOrder(bundle,isAddBack);
                        break;
                    }
                    case 12: {
                        switchToVerificationBounty(bundle,isAddBack);
                        break;
                    }
                    case 15:{
                        switchToPublishLifeCircle(bundle,isAddBack);
                        break;
                    }
                    case 16: {
                        switchToCommentTab(bundle,isAddBack);
                        break;
                    }
                    case 17: {
                        switchToLikeTab(bundle,isAddBack);
                        break;
                    }
                    case 18:{
                        switchToPublishComment(bundle,isAddBack);
                        break;
                    }
                    case 19:{
                        switchToArticleDetailsLikeList(bundle,isAddBack);
                        break;
                    }
                    case 21: {
                        switchToTagSearch(bundle,isAddBack);
                        break;
                    }
                    case 22:{
                        switchToLocation(bundle,isAddBack);
                        break;
                    }
                    case 23:{
                        switchToAddFriend(bundle,isAddBack);
                        break;
                    }
                    case 24:{
                        switchToFans(bundle,isAddBack);
                        break;
                    }
                    case 25:{
                        switchToIntegral(bundle,isAddBack);
                        break;
                    }
                    case 27:{
                        switchToSystemMsg(bundle,isAddBack);
                        break;
                    }
                    case 28:{
                        switchToRetrievePassword(bundle,isAddBack);
                        break;
                    }
                    case 29:{
                        switchToResetPassword(bundle,isAddBack);
                        break;
                    }
                    case 30:{
                        switchToPrivaterMsgFansList(bundle,isAddBack);
                        break;
                    }
                    case 31:{
                        switchToPrivateMsg(bundle,isAddBack);
                        break;
                    }
                    case 34:{
                        switchToTextView(bundle,isAddBack);
                        break;
                    }
                    case 35:{
                        switchToInviationCode(bundle,isAddBack);
                        break;
                    }
                    case 36:{
                        switchToWebView(bundle,isAddBack);
                        break;
                    }
                    case 38:{
                        switchToPay(bundle,isAddBack);
                        break;
                    }
                    case 40:{
                        switchToTabOrder(bundle,isAddBack);
                        break;
                    }
                    case 41:{
                        switchToAboutMe(bundle,isAddBack);
                        break;
                    }
                    case 42:{
                        switchToMsg(bundle,isAddBack);
                        break;
                    }
                    case 43:{
                        switchToSuggestionFeedback(bundle,isAddBack);
                        break;
                    }
                    case 44:{
                        switchToOrderDetails(bundle,isAddBack);
                        break;
                    }
                    case 45:{
                        switchToCustomerService(bundle,isAddBack);
                        break;
                    }
                    case 46:{
                        switchToUseProductSaleList(bundle,isAddBack);
                        break;
                    }
                    case 47:{
                        switchToMallList(bundle,isAddBack);
                        break;
                    }
                    case 48:{
                        switchToAccountSet(bundle,isAddBack);
                        break;
                    }
                    case 49:{
                        switchToOriginalPassword(bundle,isAddBack);
                        break;
                    }
                    case 50:{
                        switchToInputNewPassword(bundle,isAddBack);
                        break;
                    }
                    case 51:{
                        switchToInputVerificationCode(bundle,isAddBack);
                        break;
                    }
                    case 52:{
                        switchToFaq(bundle,isAddBack);
                        break;
                    }
                    case 53:{
                        switchToAddressList(bundle,isAddBack);
                        break;
                    }
                    case 54: {
                        switchToSetting(bundle, isAddBack);
                        break;
                    }
                    case 55:{
                        switchToAddAddress(bundle,isAddBack);
                        break;
                    }
                    case 56:{
                        switchToUserProtocol(bundle,isAddBack);
                        break;
                    }
                    case 57:{
                        switchToCategoryMerchantList(bundle,isAddBack);
                        break;
                    }
                    case 58:{
                        switchToExtensionQr(bundle,isAddBack);
                        break;
                    }
                    case 60:{
                        switchToSelectProductSpec(bundle,isAddBack);
                        break;
                    }
                    case 61:{
                        switchToBuyCart(bundle,isAddBack);
                        break;
                    }
                    case 63:{
                        switchToPayList(bundle,isAddBack);
                        break;
                    }

                    case 64:{
                        switchToPayState(bundle,isAddBack);
                        break;
                    }

                    case 65:{
                        switchToBillDetails(bundle,isAddBack);
                        break;
                    }

                    case 66:{
                        switchToCancelBill(bundle,isAddBack);
                        break;
                    }

                    case 67:{
                        switchToMicroStrokeArticleDetails(bundle,isAddBack);
                        break;
                    }
                    case 100: {
                        switchToTagSelect(bundle,isAddBack);
                        break;
                    }
                    // Keys 102 and 1010 lead to empty handlers. They still pass through the repeat
                    // check but change nothing on screen.
                    case 102:{
                        handleNoOpSecond(bundle,isAddBack);
                        break;
                    }
                    case 103:{
                        switchToCategory(bundle,isAddBack);
                        break;
                    }
                    // Keys from 1005 upward are routed like the low numbers. hideFragment also
                    // recognises 1006, 1007 and 1008 for closing the login, photo-and-camera and
                    // edit-info screens.
                    case 1005: {
                        switchToPic(bundle,isAddBack);
                        break;
                    }
                    case 1006: {
                        switchToLoginRegister(bundle,isAddBack);
                        break;
                    }
                    case 1007: {
                        switchToPhotoAndCamera(bundle, isAddBack);
                        break;
                    }
                    case 1008:{
                        switchToEditUserInfo(bundle,isAddBack);
                        break;
                    }
                    case 1010:{
                        handleNoOp(bundle,isAddBack);
                        break;
                    }
                    case 1020:{
                        switchToPhotoPreview(bundle,isAddBack);
                        break;
                    }

                    // Unknown keys are ignored with no log beyond the one above, which records
                    // only the key and the repeat flag.
                    default:break;
                }
            }
        }
    }

    /**
     * Cached flow: the fragment is built once with this switcher as callback, a non-null bundle
     * replaces its arguments, and showBaseFragment adds it. If the cached fragment is still added,
     * showBaseFragment commits nothing, so a second request only updates its arguments. A null
     * bundle leaves the previous arguments in place.
     */
    private void switchToAccountSet(Bundle bundle, boolean isAddBack) {
        if(accountSetFragment == null) {
            accountSetFragment = FragmentAccountSet.getInstance(this);
        }

        if(bundle != null)
            accountSetFragment.setBundleArguments(bundle);

        showBaseFragment(accountSetFragment, isAddBack, FragmentAccountSet.class.getSimpleName(), true);
    }

    /**
     * Same cached flow as switchToAccountSet. It always lands on the back stack, whatever
     * isAddBack says.
     */
    private void switchToOriginalPassword(Bundle bundle, boolean isAddBack) {
        if(originalPasswordFragment == null){
            originalPasswordFragment = FragmentOriginalPassword.getInstance(this);
        }
        if(bundle != null)
            originalPasswordFragment.setBundleArguments(bundle);
        showBaseFragment(originalPasswordFragment,isAddBack,FragmentOriginalPassword.class.getSimpleName(),true);
    }

    /**
     * Same cached, null-guarded flow, shown through showBaseFragment.
     */
    private void switchToInputNewPassword(Bundle bundle, boolean isAddBack) {
        if(inputNewPasswordFragment == null){
            inputNewPasswordFragment = FragmentInputNewPassword.getInstance(this);
        }
        if(bundle != null)
            inputNewPasswordFragment.setBundleArguments(bundle);
        showBaseFragment(inputNewPasswordFragment,isAddBack,FragmentInputNewPassword.class.getSimpleName(), true);
    }

    /**
     * Unlike the other password screens, this cached fragment goes through showFragment. It
     * therefore replaces whatever the container holds, including screens stacked by
     * showBaseFragment, and gets a back stack entry only when isAddBack is true.
     */
    private void switchToInputVerificationCode(Bundle bundle, boolean isAddBack) {
        if(inputVerificationCodeFragment == null){
            inputVerificationCodeFragment = FragmentInputVerificationCode.getInstance(this);
        }
        if(bundle != null)
            inputVerificationCodeFragment.setBundleArguments(bundle);
        showFragment(inputVerificationCodeFragment,isAddBack,FragmentInputVerificationCode.class.getSimpleName(),true);
    }

    /**
     * Cached, null-guarded, and added on top through showBaseFragment.
     */
    private void switchToFaq(Bundle bundle, boolean isAddBack) {
        if(faqFragment == null){
            faqFragment = FragmentFAQ.getInstance(this);
        }
        if(bundle != null)
            faqFragment.setBundleArguments(bundle);
        showBaseFragment(faqFragment,isAddBack,FragmentFAQ.class.getSimpleName(),true);
    }

    /**
     * The bundle is passed on even when it is null, unlike the null-guarded screens. So
     * setBundleArguments decides whether a null clears or keeps the arguments from an earlier
     * visit.
     */
    private void switchToAddressList(Bundle bundle, boolean isAddBack) {
        if(addressListFragment == null){
            addressListFragment = FragmentAddressList.newInstance(this);
        }
        addressListFragment.setBundleArguments(bundle);
        showBaseFragment(addressListFragment,isAddBack,FragmentAddressList.class.getSimpleName(),true);
    }

    /**
     * A fresh FragmentSetting is built per request, so no state carries over between visits.
     * showFragment swaps it into the container.
     */
    private void switchToSetting(Bundle bundle, boolean isAddBack) {
        FragmentSetting mFragmentSetting = FragmentSetting.newInstance(this);
        mFragmentSetting.setBundleArguments(bundle);
        showFragment(mFragmentSetting, isAddBack, FragmentSetting.class.getSimpleName(), true);
    }

    /**
     * Cached like the address list, and the bundle is passed on even when null.
     */
    private void switchToAddAddress(Bundle bundle, boolean isAddBack) {
        if(addAddressFragment == null){
            addAddressFragment = FragmentAddAddress.newInstance(this);
        }
        addAddressFragment.setBundleArguments(bundle);
        showBaseFragment(addAddressFragment,isAddBack,FragmentAddAddress.class.getSimpleName(),true);
    }

    /**
     * getInstance takes no callback here, so the switcher is attached with setIFragmentSwitch
     * afterwards, before the fragment is shown.
     */
    private void switchToExtensionQr(Bundle bundle, boolean isAddBack) {
        FragmentExtensionQr mFragmentExtensionQr = FragmentExtensionQr.getInstance();
        mFragmentExtensionQr.setIFragmentSwitch(this);
        if(bundle != null)
            mFragmentExtensionQr.setBundleArguments(bundle);
        showFragment(mFragmentExtensionQr, isAddBack, FragmentExtensionQr.class.getSimpleName(), true);
    }

    /**
     * The field is overwritten with a new, unadded instance, so the isAdded check in
     * showBaseFragment always passes. Every request adds another copy on top and pushes another
     * back stack entry named FragmentSelectProductSpec.
     */
    private void switchToSelectProductSpec(Bundle bundle, boolean isAddBack) {
        selectProductSpecFragment = FragmentSelectProductSpec.newInstance();
        selectProductSpecFragment.setIFragmentSwitch(this);
        selectProductSpecFragment.setBundleArguments(bundle);
        showBaseFragment(selectProductSpecFragment,isAddBack,FragmentSelectProductSpec.class.getSimpleName(), true);
    }

    /**
     * Built fresh and swapped into the container. With isAddBack false, Back cannot return to the
     * screen it replaced.
     */
    private void switchToBuyCart(Bundle bundle, boolean isAddBack) {
        FragmentBuyCart mFragmentBuyCart = FragmentBuyCart.newInstance(this);
        mFragmentBuyCart.setBundleArguments(bundle);
        showFragment(mFragmentBuyCart,isAddBack,FragmentBuyCart.class.getSimpleName(),true);
    }

    /**
     * Built fresh and shown with replace, so any screens stacked in the container are removed.
     * They come back on Back only if isAddBack is true and the entry is popped.
     */
    private void switchToConfirmOrder(Bundle bundle, boolean isAddBack) {
        FragmentConfirmOrder mFragmentConfirmOrder = FragmentConfirmOrder.newInstance(this);
        mFragmentConfirmOrder.setBundleArguments(bundle);
        showFragment(mFragmentConfirmOrder,isAddBack,FragmentConfirmOrder.class.getSimpleName(),true);
    }

    /**
     * Cached so that getFragmentPayList can return the same instance that is on screen. It is
     * shown with replace, and the new bundle is set before the transaction.
     */
    private void switchToPayList(Bundle bundle, boolean isAddBack) {
        if(payListFragment == null){
            payListFragment = FragmentPayList.newInstance(this);
        }
        payListFragment.setBundleArguments(bundle);
        showFragment(payListFragment,isAddBack,FragmentPayList.class.getSimpleName(),true);
    }

    /**
     * Cached but shown with showFragment. Each request sets the new bundle on the same instance
     * and then replaces the container contents with it.
     */
    private void switchToPayState(Bundle bundle, boolean isAddBack) {
        if(payStateFragment == null){
            payStateFragment = FragmentPayState.newInstance(this);
        }
        payStateFragment.setBundleArguments(bundle);
        showFragment(payStateFragment,isAddBack,FragmentPayState.class.getSimpleName(),true);
    }

    /**
     * A new bill-details fragment per request, swapped into the container by showFragment.
     */
    private void switchToBillDetails(Bundle bundle, boolean isAddBack) {
        FragmentBillDetails mFragmentBillDetails = FragmentBillDetails.newInstance(this);
        mFragmentBillDetails.setBundleArguments(bundle);
        showFragment(mFragmentBillDetails,isAddBack,FragmentBillDetails.class.getSimpleName(),true);
    }

    /**
     * A new fragment per request. It is added on top through showBaseFragment, so the bill screen
     * beneath it stays in the container and the entry is always pushed.
     */
    private void switchToCancelBill(Bundle bundle, boolean isAddBack) {
        FragmentCancelBill mFragmentCancelBill = FragmentCancelBill.newInstance(this);
        mFragmentCancelBill.setBundleArguments(bundle);
        showBaseFragment(mFragmentCancelBill,isAddBack, FragmentCancelBill.class.getSimpleName(),true);
    }

    /**
     * A new list per request, swapped into the container. The bundle is passed on even when null.
     */
    private void switchToMoreChoiceList(Bundle bundle, boolean isAddBack) {
        FragmentMoreChoiceList mFragmentMoreChoiceList = FragmentMoreChoiceList.newInstance(this);
        mFragmentMoreChoiceList.setBundleArguments(bundle);
        showFragment(mFragmentMoreChoiceList,isAddBack, FragmentMoreChoiceList.class.getSimpleName(),true);
    }

    /**
     * Same cached, null-guarded flow as switchToAccountSet.
     */
    private void switchToUserProtocol(Bundle bundle, boolean isAddBack) {
        if(userProtocolFragment == null){
            userProtocolFragment = FragmentUserProtocol.getInstance(this);
        }
        if (bundle != null)
            userProtocolFragment.setBundleArguments(bundle);
        showBaseFragment(userProtocolFragment,isAddBack,FragmentUserProtocol.class.getSimpleName(),true);
    }

    /**
     * A new fragment per request, shown with replace. Its back stack entry depends on isAddBack.
     */
    private void switchToCategoryMerchantList(Bundle bundle, boolean isAddBack) {
        FragmentCategoryMerchantList mFragmentCategoryMerchantList = FragmentCategoryMerchantList.newInstance(this);
        mFragmentCategoryMerchantList.setBundleArguments(bundle);
        showFragment(mFragmentCategoryMerchantList,isAddBack,FragmentCategoryMerchantList.class.getSimpleName(),true);
    }

    /**
     * Created with a plain constructor rather than a factory, so the callback is set right after
     * creation and only once. A later request reuses the instance and only updates its arguments.
     */
    private void switchToWebView(Bundle bundle,boolean isAddBack) {
        if (webViewFragment == null) {
            webViewFragment = new FragmentWebView();
            webViewFragment.setIFragmentSwitch(this);
        }
        if (bundle != null)
            webViewFragment.setBundleArguments(bundle);
        showBaseFragment(webViewFragment, isAddBack, FragmentWebView.class.getSimpleName(), true);
    }

    /**
     * Returns null until key 63 has been requested. Afterwards it returns the cached pay-list
     * fragment, whether or not that fragment is still on screen.
     */
    public FragmentPayList getFragmentPayList(){
        return payListFragment;
    }

    /**
     * A new instance is stored on each request, replacing the previous reference even if that
     * fragment is still on the back stack. getFragmentWebContent therefore always refers to the
     * most recently opened page.
     */
    private void switchToWebViewContent(Bundle bundle, boolean isAddBack) {
        webViewContentFragment = FragmentWebViewContent.newInstance();
        webViewContentFragment.setIFragmentSwitch(this);
        webViewContentFragment.setBundleArguments(bundle);
        showFragment(webViewContentFragment, isAddBack, FragmentWebViewContent.class.getSimpleName(), true);
    }

    /**
     * Cached and null-guarded. Built with a plain constructor, so the callback is attached on
     * first creation.
     */
    private void switchToTextView(Bundle bundle,boolean isAddBack) {
        if (textViewFragment == null) {
            textViewFragment = new FragmentTextView();
            textViewFragment.setIFragmentSwitch(this);
        }
        if (bundle != null)
            textViewFragment.setBundleArguments(bundle);
        showBaseFragment(textViewFragment, isAddBack, FragmentTextView.class.getSimpleName(), true);
    }

    /**
     * Same cached, null-guarded flow as the text view screen.
     */
    private void switchToInviationCode(Bundle bundle,boolean isAddBack){
        if(inviationCodeFragment == null){
            inviationCodeFragment = new FragmentInviationCode();
            inviationCodeFragment.setIFragmentSwitch(this);
        }
        if (bundle != null)
            inviationCodeFragment.setBundleArguments(bundle);
        showBaseFragment(inviationCodeFragment, isAddBack, FragmentInviationCode.class.getSimpleName(), true);
    }

    /**
     * newInstance takes no callback, so the switcher is attached afterwards. A new user home is
     * shown with replace on every request.
     */
    private void switchToUserHome(Bundle bundle, boolean isAddBack) {
        FragmentUserHome mFragmentUserHome = FragmentUserHome.newInstance();
        mFragmentUserHome.setIFragmentSwitch(this);
        mFragmentUserHome.setBundleArguments(bundle);
        showFragment(mFragmentUserHome, isAddBack, FragmentUserHome.class.getSimpleName(), true);
    }

    /**
     * A new fragment per request, swapped into the container by showFragment.
     */
    private void switchToMicroStrokeArticleDetails(Bundle bundle, boolean isAddBack) {
        FragmentMicroStrokeArticleDetails mFragmentUserHome = FragmentMicroStrokeArticleDetails.newInstance(this);
        mFragmentUserHome.setBundleArguments(bundle);
        showFragment(mFragmentUserHome, isAddBack, FragmentMicroStrokeArticleDetails.class.getSimpleName(), true);
    }

    /**
     * On first creation the tag fragment gets publishLifeCircleFragment as its add-tag callback
     * through setmIAddTagCallback. That link is made once and never changed, so it always points
     * at the constructor's publish fragment.
     */
    private void switchToTag(Bundle bundle, boolean isAddBack) {
        if (tagFragment == null) {
            tagFragment = new FragmentTag();
            tagFragment.setIFragmentSwitch(this);
            tagFragment.setmIAddTagCallback(publishLifeCircleFragment);
        }
        if (bundle != null)
            tagFragment.setBundleArguments(bundle);
        showBaseFragment(tagFragment, isAddBack, FragmentTag.class.getSimpleName(), true);
    }

    /**
     * Empty target for key 1010; both arguments are ignored.
     */
    private void handleNoOp(Bundle bundle, boolean isAddBack) {
    }

    /**
     * Cached, null-guarded, and added on top through showBaseFragment.
     */
    private void switchToMallList(Bundle bundle, boolean isAddBack) {
        if(mallListFragment == null){
            mallListFragment = FragmentMallList.getInstance(this);
        }
        if (bundle != null)
            mallListFragment.setBundleArguments(bundle);
        showBaseFragment(mallListFragment, isAddBack, FragmentMallList.class.getSimpleName(), true);
    }

    /**
     * Cached tag selection screen. The bundle is applied only when it is non-null.
     */
    private void switchToTagSelect(Bundle bundle, boolean isAddBack) {
        if (tagSelectFragment == null) {
            tagSelectFragment = new FragmentTagSelect();
            tagSelectFragment.setIFragmentSwitch(this);
        }
        if (bundle != null)
            tagSelectFragment.setBundleArguments(bundle);
        showBaseFragment(tagSelectFragment, isAddBack, FragmentTagSelect.class.getSimpleName(), true);
    }

    /**
     * A new category fragment is built on every request, and showBaseFragment always adds it. Two
     * requests therefore stack two copies and two back stack entries named FragmentCategory.
     */
    private void switchToCategory(Bundle bundle, boolean isAddBack) {
        FragmentCategory fragmentCategory = new FragmentCategory();
        fragmentCategory.setIFragmentSwitch(this);
        if (bundle != null)
            fragmentCategory.setBundleArguments(bundle);
        showBaseFragment(fragmentCategory, isAddBack, FragmentCategory.class.getSimpleName(), true);
    }

    /**
     * Public path to the article details screen, also reached through key 2. It runs its own
     * repeat check under key 2, so direct callers are debounced too. Each accepted call builds a
     * new FragmentArticleDetails and replaces the container through showFragment.
     */
    @Override
    public void switchFragmentDetails(Bundle bundle, boolean isAddBack, HiMsgCallback fragmentInterfaceImpl) {
        boolean isRepeatedly = ClickUtils.getInstance().isRepeatedlyAction(2);
        LogUtils.d(logTag, "switchFragmentDetails", "isRepeatedly:"+isRepeatedly );
        if(!isRepeatedly){
            FragmentArticleDetails mFragmentArticleDetails = FragmentArticleDetails.newInstance();
            mFragmentArticleDetails.setIFragmentSwitch(this);
            if(bundle != null)
                mFragmentArticleDetails.setBundleArguments(bundle);
            showFragment(mFragmentArticleDetails, isAddBack, FragmentArticleDetails.class.getSimpleName(), true);
        }
    }

    /**
     * Shows a fragment built by the caller. The fragment gets this switcher as callback and always
     * replaces the container with a back stack entry named by getCurrentClassSimpleName, so
     * removeFragment with that name can pop it later. There is no ClickUtils check here, and a
     * null fragment is ignored.
     */
    @Override
    public void switchFragment(BaseFragment baseFragment) {
        if(baseFragment != null) {
            baseFragment.setIFragmentSwitch(this);
            showFragment(baseFragment, true, baseFragment.getCurrentClassSimpleName(), true);
        }
    }

    /**
     * Pops back to the most recent back stack entry with this name, and because of
     * POP_BACK_STACK_INCLUSIVE pops that entry too. Entry names are the simple class names used as
     * tags, so removeFragment("FragmentPay") removes the pay screen and everything pushed after
     * it. The pop is asynchronous, and if no entry has the name nothing is popped. Tags rejected
     * by ResourceUtils.isNotNullStr are ignored.
     */
    @Override
    public void removeFragment(String fragmentTag) {
        if(ResourceUtils.isNotNullStr(fragmentTag)){
            fragmentManager.popBackStack(fragmentTag,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Cached picture screen, added on top. The bundle is applied only when it is non-null.
     */
    private void switchToPic(Bundle bundle, boolean isAddBack) {
        if (picFragment == null) {
            picFragment = new FragmentPic();
            picFragment.setIFragmentSwitch(this);
        }
        if (bundle != null)
            picFragment.setBundleArguments(bundle);
        showBaseFragment(picFragment, isAddBack, FragmentPic.class.getSimpleName(), true);
    }

    /**
     * Cached, which is what lets getFragmentLoginRegister return the live instance.
     * hideFragment(1006) closes it by popping the top back stack entry, and showBaseFragment
     * always pushes one.
     */
    private void switchToLoginRegister(Bundle bundle, boolean isAddBack) {
        if (loginRegisterFragment == null) {
            loginRegisterFragment = new FragmentLoginRegister();
            loginRegisterFragment.setIFragmentSwitch(this);
        }
        if (bundle != null)
            loginRegisterFragment.setBundleArguments(bundle);
        showBaseFragment(loginRegisterFragment, isAddBack, FragmentLoginRegister.class.getSimpleName(), true);
    }

    /**
     * On first creation the location fragment is also linked to publishLifeCircleFragment through
     * setIAddTagCallback. Later requests reuse it and only update its arguments.
     */
    private void switchToLocation(Bundle bundle, boolean isAddBack){
        if(locationFragment == null){
            locationFragment = new FragmentLocation();
            locationFragment.setIFragmentSwitch(this);
            locationFragment.setIAddTagCallback(publishLifeCircleFragment);
        }
        if(bundle != null)
            locationFragment.setBundleArguments(bundle);
        showBaseFragment(locationFragment,isAddBack,FragmentLocation.class.getSimpleName(),true);
    }

    /**
     * Cached friend screen, added on top and always pushed onto the back stack.
     */
    private void switchToAddFriend(Bundle bundle,boolean isAddBack){
        if(addFriendFragment == null){
            addFriendFragment = new FragmentAddFriend();
            addFriendFragment.setIFragmentSwitch(this);
        }
        if(bundle != null)
            addFriendFragment.setBundleArguments(bundle);
        showBaseFragment(addFriendFragment,isAddBack, FragmentAddFriend.class.getSimpleName(),true);

    }

    /**
     * A new fans list per request, swapped into the container. The bundle is passed on even when
     * null.
     */
    private void switchToFans(Bundle bundle, boolean isAddBack) {
        FragmentFans mFragmentFans = FragmentFans.newInstance(this);
        mFragmentFans.setBundleArguments(bundle);
        showFragment(mFragmentFans, isAddBack, FragmentFans.class.getSimpleName(), true);
    }

    /**
     * A new fragment per request, added on top. Unlike most fresh screens, the bundle is applied
     * only when it is non-null.
     */
    private void switchToIntegral(Bundle bundle, boolean isAddBack) {
        FragmentIntegral mFragmentIntegral = FragmentIntegral.newInstance(this);
        if(bundle != null)
         mFragmentIntegral.setBundleArguments(bundle);
        showBaseFragment(mFragmentIntegral, isAddBack, FragmentIntegral.class.getSimpleName(), true);
    }

    /**
     * A new system message screen per request, added on top through showBaseFragment.
     */
    private void switchToSystemMsg(Bundle bundle, boolean isAddBack) {
        FragmentSystemMsg mFragmentSystemMsg = FragmentSystemMsg.newInstance(this);
        mFragmentSystemMsg.setBundleArguments(bundle);
        showBaseFragment(mFragmentSystemMsg, isAddBack, FragmentSystemMsg.class.getSimpleName(), true);
    }

    /**
     * hideFragment(28) closes this screen by popping the top back stack entry. That entry is this
     * screen only if nothing has been pushed since it opened.
     */
    private void switchToRetrievePassword(Bundle bundle, boolean isAddBack) {
        FragmentRetrievePassword mRetrievePassword = FragmentRetrievePassword.newInstance(this);
        mRetrievePassword.setBundleArguments(bundle);
        showBaseFragment(mRetrievePassword,isAddBack, FragmentRetrievePassword.class.getSimpleName(), true);
    }

    /**
     * A new fragment per request, shown with replace. Its back stack entry depends on isAddBack.
     */
    private void switchToResetPassword(Bundle bundle, boolean isAddBack) {
        FragmentResetPassword mFragmentResetPassword = FragmentResetPassword.newInstance(this);
        mFragmentResetPassword.setBundleArguments(bundle);
        showFragment(mFragmentResetPassword,isAddBack,FragmentResetPassword.class.getSimpleName(),true);
    }

    /**
     * Cached fans list for private messages. The bundle is applied only when it is non-null.
     */
    private void switchToPrivaterMsgFansList(Bundle bundle, boolean isAddBack) {
        if(privaterMsgFansListFragment == null){
            privaterMsgFansListFragment = new FragmentPrivaterMsgFansList();
            privaterMsgFansListFragment.setIFragmentSwitch(this);
        }
        if(bundle != null)
            privaterMsgFansListFragment.setBundleArguments(bundle);
        showBaseFragment(privaterMsgFansListFragment,isAddBack, FragmentPrivaterMsgFansList.class.getSimpleName(),true);
    }

    /**
     * Cached but shown with showFragment. A repeat request replaces the container with the same
     * instance after setting the new arguments.
     */
    private void switchToPay(Bundle bundle, boolean isAddBack) {
        if(payFragment == null){
            payFragment = new FragmentPay();
            payFragment.setIFragmentSwitch(this);
        }
        if(bundle != null)
            payFragment.setBundleArguments(bundle);
        showFragment(payFragment,isAddBack, FragmentPay.class.getSimpleName(),true);
    }

    /**
     * A new fragment per request from getInstance, added on top through showBaseFragment.
     */
    private void switchToUseProductSaleList(Bundle bundle, boolean isAddBack) {
        FragmentUseProductSaleList mFragmentUseProductSaleList = FragmentUseProductSaleList.getInstance(this);
        mFragmentUseProductSaleList.setBundleArguments(bundle);
        showBaseFragment(mFragmentUseProductSaleList,isAddBack,FragmentUseProductSaleList.class.getSimpleName(),true);
    }

    /**
     * Logs the wall-clock time before the fragment is built and the elapsed milliseconds after
     * commit. commit only queues the transaction, so the figure covers building the fragment and
     * queuing the switch, not drawing it. For example, a start at 1000 and an end at 1012 logs
     * "12ms".
     */
    private void switchToProductDetails(Bundle bundle, boolean isAddBack) {
        long startTime = System.currentTimeMillis();
        LogUtils.d(logTag, "switchToFragmentProductDetails", "on start time:" + startTime);
        FragmentProductDetails mFragmentProductDetails = FragmentProductDetails.newInstance();
        mFragmentProductDetails.setIFragmentSwitch(this);
        mFragmentProductDetails.setBundleArguments(bundle);
        showFragment(mFragmentProductDetails, isAddBack, FragmentProductDetails.class.getSimpleName(), true);
        LogUtils.d(logTag,"switchToFragmentProductDetails","on end time:"+(System.currentTimeMillis() - startTime)+"ms");
    }

    /**
     * A new feedback screen per request, added on top. The bundle is passed on even when null.
     */
    private void switchToSuggestionFeedback(Bundle bundle, boolean isAddBack) {
        FragmentSuggestionFeedback mFragmentSuggestionFeedback = FragmentSuggestionFeedback.newInstance(this);
        mFragmentSuggestionFeedback.setBundleArguments(bundle);
        showBaseFragment(mFragmentSuggestionFeedback, isAddBack, FragmentSuggestionFeedback.class.getSimpleName(), true);
    }

    /**
     * A new fragment per request. The bundle is applied only when it is non-null, and the fragment
     * is added on top.
     */
    private void switchToCustomerService(Bundle bundle, boolean isAddBack) {
        FragmentCustomerService mFragmentCustomerService = FragmentCustomerService.newInstance(this);
        if(bundle != null)
        mFragmentCustomerService.setBundleArguments(bundle);
        showBaseFragment(mFragmentCustomerService, isAddBack, FragmentCustomerService.class.getSimpleName(), true);
    }

    /**
     * The fragment comes from getInstance and is swapped into the container. The bundle is
     * null-guarded.
     */
    private void switchToTabOrder(Bundle bundle, boolean isAddBack) {
        FragmentTabOrder mFragmentTabOrder = FragmentTabOrder.getInstance(this);
        if(bundle != null)
            mFragmentTabOrder.setBundleArguments(bundle);
        showFragment(mFragmentTabOrder, isAddBack, FragmentTabOrder.class.getSimpleName(), true);
    }

    /**
     * A new order-details fragment per request, shown with replace. The bundle is null-guarded.
     */
    private void switchToOrderDetails(Bundle bundle, boolean isAddBack) {
        FragmentOrderDetails mFragmentOrderDetails = FragmentOrderDetails.newInstance(this);
        if(bundle != null)
            mFragmentOrderDetails.setBundleArguments(bundle);
        showFragment(mFragmentOrderDetails, isAddBack, FragmentOrderDetails.class.getSimpleName(), true);
    }

    /**
     * Only the switcher is passed to the new fragment; the bundle is not forwarded, so callers
     * cannot send arguments to this screen.
     */
    private void switchToAboutMe(Bundle bundle, boolean isAddBack) {
        FragmentAboutMe mFragmentAboutMe = FragmentAboutMe.newInstance(this);
        showBaseFragment(mFragmentAboutMe, isAddBack, FragmentAboutMe.class.getSimpleName(), true);
    }

    /**
     * Swapped into the container with replace after the bundle is set, even when the bundle is
     * null.
     */
    private void switchToMsg(Bundle bundle, boolean isAddBack) {
        FragmentMsg mFragmentMsg = FragmentMsg.getInstance(this);
        mFragmentMsg.setBundleArguments(bundle);
        showFragment(mFragmentMsg, isAddBack, FragmentMsg.class.getSimpleName(), true);
    }

    /**
     * A new private message screen per request, added on top and always pushed.
     */
    private void switchToPrivateMsg(Bundle bundle, boolean isAddBack) {
        FragmentPrivateMsg mFragmentPrivateMsg = FragmentPrivateMsg.newInstance(this);
        mFragmentPrivateMsg.setBundleArguments(bundle);
        showBaseFragment(mFragmentPrivateMsg, isAddBack, FragmentPrivateMsg.class.getSimpleName(), true);
    }

    /**
     * A new scanning screen per request, added on top through showBaseFragment.
     */
    private void switchToScanning(Bundle bundle, boolean isAddBack) {
        FragmentScanning scanning = FragmentScanning.newInstance(this);
        scanning.setBundleArguments(bundle);
        showBaseFragment(scanning,isAddBack,FragmentScanning.class.getSimpleName(),true);
    }

    /**
     * On first creation the photo fragment is linked to the publish-life-circle fragment. It is
     * linked to the publish-comment fragment only if that one already exists. hideFragment(1007)
     * removes this cached instance directly, rather than popping the back stack.
     */
    private void switchToPhotoAndCamera(Bundle bundle, boolean isAddBack) {
        if (photoAndCameraFragment == null) {
            photoAndCameraFragment = new FragmentPhotoAndCamera();
            photoAndCameraFragment.setIFragmentSwitch(this);
            publishLifeCircleFragment.setFragmentPhotoAndCamera(photoAndCameraFragment);
            if (publishCommentFragment != null)
                publishCommentFragment.setFragmentPhotoAndCamera(photoAndCameraFragment);
        }
        if (bundle != null)
            photoAndCameraFragment.setBundleArguments(bundle);
        showBaseFragment(photoAndCameraFragment, isAddBack, FragmentPhotoAndCamera.class.getSimpleName(), true);
    }

    /**
     * Reuses the instance made in the constructor. That is the same object the tag, location,
     * life-circle and photo fragments were linked to, so what they send back reaches the screen
     * shown here.
     */
    private void switchToPublishLifeCircle(Bundle bundle, boolean isAddBack) {
        LogUtils.d(logTag, "switchToFragmentPublishMsg", "switchToFragmentPublishMsg");
        if (publishLifeCircleFragment == null) {
            publishLifeCircleFragment = new FragmentPublishLifeCircle();
            publishLifeCircleFragment.setIFragmentSwitch(this);
        }
        if (bundle != null)
            publishLifeCircleFragment.setBundleArguments(bundle);
        showBaseFragment(publishLifeCircleFragment, isAddBack, FragmentPublishLifeCircle.class.getSimpleName(), true);
    }

    /**
     * This screen is linked to the photo-and-camera fragment only in switchToPhotoAndCamera, when
     * that fragment is first created. Request key 18 before key 1007 for the link to be made.
     */
    private void switchToPublishComment(Bundle bundle, boolean isAddBack) {
        LogUtils.d(logTag, "switchToFragmentPublishMsg", "switchToFragmentPublishMsg");
        if (publishCommentFragment == null) {
            publishCommentFragment = new FragmentPublishComment();
            publishCommentFragment.setIFragmentSwitch(this);
        }
        if (bundle != null)
            publishCommentFragment.setBundleArguments(bundle);
        showBaseFragment(publishCommentFragment, isAddBack, FragmentPublishComment.class.getSimpleName(), true);
    }

    /**
     * A new like list per request. It always passes true for the back stack, whatever isAddBack
     * says, so it is always pushed.
     */
    private void switchToArticleDetailsLikeList(Bundle bundle, boolean isAddBack) {
        FragmentArticleDetailsLikeList mFragmentArticleDetailsLikeList = FragmentArticleDetailsLikeList.newInstance(this);
        mFragmentArticleDetailsLikeList.setBundleArguments(bundle);
        showFragment(mFragmentArticleDetailsLikeList,true, FragmentArticleDetailsLikeList.class.getSimpleName(),true);
    }

    /**
     * On first creation the preview takes whatever photoAndCameraFragment holds at that moment.
     * That is null if key 1007 has never been requested, and the link is never refreshed on later
     * requests.
     */
    private void switchToPhotoPreview(Bundle bundle,boolean isAddBack) {
        if(photoPreviewFragment == null){
            photoPreviewFragment = new FragmentPhotoPreview();
            photoPreviewFragment.setIFragmentSwitch(this);
            photoPreviewFragment.setmFragmentPhotoAndCamera(photoAndCameraFragment);
        }
        if(bundle != null)
            photoPreviewFragment.setBundleArguments(bundle);
        showBaseFragment(photoPreviewFragment,isAddBack, FragmentPhotoPreview.class.getSimpleName(),true);
    }

    /**
     * Calls getInstance on every request and attaches the switcher and bundle before replacing the
     * container. hideFragment(1008) closes it by popping the top entry, which only reaches this
     * screen if it was opened with isAddBack true.
     */
    private void switchToEditUserInfo(Bundle bundle, boolean isAddBack) {
        FragmentEditUserInfo fragmentEditUserInfo;
        fragmentEditUserInfo = FragmentEditUserInfo.getInstance();
        fragmentEditUserInfo.setIFragmentSwitch(this);
        fragmentEditUserInfo.setBundleArguments(bundle);
        showFragment(fragmentEditUserInfo, isAddBack, FragmentEditUserInfo.class.getSimpleName(), true);
    }

    /**
     * A new sale screen per request, added on top. The field saleFragment is not touched here.
     */
    private void switchToSale(Bundle bundle, boolean isAddBack) {
        FragmentSale fragmentSale = FragmentSale.newInstance(this);
        fragmentSale.setBundleArguments(bundle);
        showBaseFragment(fragmentSale, isAddBack, FragmentSale.class.getSimpleName(), true);
    }

    /**
     * A new tag search per request, swapped into the container by showFragment.
     */
    private void switchToTagSearch(Bundle bundle, boolean isAddBack) {
        FragmentTagSearch mFragmentTagSearch = FragmentTagSearch.newInstance(this);
        mFragmentTagSearch.setBundleArguments(bundle);
        showFragment(mFragmentTagSearch, isAddBack, FragmentTagSearch.class.getSimpleName(), true);
    }

    /**
     * getInstance takes no callback, so the switcher is attached before the bundle is set and the
     * fragment is shown.
     */
    private void switchToVerificationBounty(Bundle bundle, boolean isAddBack) {
        FragmentVerificationBounty verificationBounty = FragmentVerificationBounty.getInstance();
        verificationBounty.setIFragmentSwitch(this);
        verificationBounty.setBundleArguments(bundle);
        showFragment(verificationBounty, isAddBack, FragmentVerificationBounty.class.getSimpleName(), true);
    }

    /**
     * A new sale-details screen per request, added on top and always pushed.
     */
    private void switchToSaleDetails(Bundle bundle, boolean isAddBack) {
        FragmentSaleDetails fragmentSaleDetails = FragmentSaleDetails.newInstance(this);
        fragmentSaleDetails.setBundleArguments(bundle);
        showBaseFragment(fragmentSaleDetails, isAddBack, FragmentSaleDetails.class.getSimpleName(), true);
    }

    /**
     * Comes from getInstance with the switcher. The bundle is null-guarded, and the fragment is
     * shown with replace.
     */
    private void switchToCommentTab(Bundle bundle, boolean isAddBack) {
        FragmentCommentTab mFragmentCommentTab = FragmentCommentTab.getInstance(this);
        if(bundle != null)
            mFragmentCommentTab.setBundleArguments(bundle);
        showFragment(mFragmentCommentTab, isAddBack, FragmentCommentTab.class.getSimpleName(), true);
    }

    /**
     * A new like tab per request, swapped into the container. The bundle is passed on even when
     * null.
     */
    private void switchToLikeTab(Bundle bundle, boolean isAddBack) {
        FragmentLikeTab mFragmentLikeTab = FragmentLikeTab.newInstance(this);
        mFragmentLikeTab.setBundleArguments(bundle);
        showFragment(mFragmentLikeTab,isAddBack, FragmentLikeTab.class.getSimpleName(),true);
    }

    /**
     * Empty target for key 102; both arguments are ignored.
     */
    private void handleNoOpSecond(Bundle bundle, boolean isAddBack) {
    }

    /**
     * replace removes every fragment currently in the container, including those stacked by
     * showBaseFragment, and adds this one under tag. With isAddBack true the entry is named tag,
     * so Back or removeFragment(tag) reverses it; otherwise the replaced fragments cannot be
     * restored by Back. commit is asynchronous and throws IllegalStateException if called after
     * the activity has saved its state.
     */
    private void showFragment(Fragment fragment, boolean isAddBack,String tag,boolean isFullScreen) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Every caller passes true. With false nothing is placed in the container, yet the commit
        // and any back stack entry still happen.
        if(isFullScreen)
        fragmentTransaction.replace(R.id.flayout_content_full_screen, fragment,tag);
        if (isAddBack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
        LogUtils.d(logTag, "FragmentArticleDetails", "switchFragment start time: " + System.currentTimeMillis());
    }

    // Adds the fragment only when it is not added yet; it always goes on the back stack.
    private void showBaseFragment(BaseFragment fragment, boolean isAddBack,String tag,boolean isFullScreen) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An already added fragment makes the whole call do nothing. Nothing is committed, so the
        // fragment is not brought forward and no second entry is pushed. For example, requesting
        // key 53 twice in a row leaves one address list and one entry.
        if(!fragment.isAdded()){
            if(isFullScreen)
                fragmentTransaction.add(R.id.flayout_content_full_screen, fragment,tag);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();
        }
    }

    /**
     * Closes screens by key. Keys 28, 1006 and 1008 pop the top back stack entry, whichever screen
     * that is. Key 1007 removes the cached photo-and-camera fragment through a transaction. Any
     * other key commits an empty transaction. A null key throws NullPointerException when the
     * switch unboxes it.
     */
    @Override
    public void hideFragment(Integer fragmentKey) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (fragmentKey) {
            case 28:
                fragmentManager.popBackStack();
                break;
            case 1006:
                fragmentManager.popBackStack();
                break;
            case 1007:
                // The removal is a plain transaction with no back stack entry of its own, so the
                // entry pushed when this fragment was added stays on the stack.
                fragmentTransaction.remove(photoAndCameraFragment);
                break;
            case 1008:
                fragmentManager.popBackStack();
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // change can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns the web content fragment from the latest key 3 request, or null if there has been
     * none.
     */
    public FragmentWebViewContent  getFragmentWebContent() {
        return this.webViewContentFragment;
    }

    /**
     * Always returns true, because the broadcast is sent without waiting for any receiver. The
     * result does not show that anything was deleted.
     */
    public boolean delHiMsgToKey(String himsgKey){

        broadcastDelHiMsg(himsgKey);
        return true;
    }

    /**
     * Sends a local broadcast carrying the key in an extra named after FragmentCategory's simple
     * name, so receivers must read it under "FragmentCategory". It needs mainActivity for the
     * context, so calling it after recycle throws NullPointerException.
     */
    private void broadcastDelHiMsg(String himsgKey) {
        Intent intent = new Intent("com.garsavo.histreet.DEL_HI_MSG_ACTION");
        intent.putExtra(FragmentCategory.class.getSimpleName(), himsgKey);
        android.support.v4.content.LocalBroadcastManager.getInstance(mainActivity.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Every key returns at once, so nothing is cleared. A null key still throws
     * NullPointerException when the switch unboxes it.
     */
    @Override
    public void clearFragmentData(Integer fragmentKey) {
        switch (fragmentKey) {
            default:
                return;
        }
    }

    /**
     * Null-safe wrapper, so recycle works whichever screens were opened.
     */
    private void recycleFragment(BaseFragment baseFragment) {
        if (baseFragment != null)
            baseFragment.recyclerResource(true);
    }

    /**
     * Teardown: releases the listed cached fragments, drops their references and clears the
     * manager and the activity. Cached fragments not listed here, such as the pay and web view
     * ones, keep their references. After this the switcher cannot show or pop anything; call it
     * last.
     */
    public void recycle() {
        recycleFragment(editUserInfoFragment);
        editUserInfoFragment = null;

        recycleFragment(introduceFragment);
        introduceFragment = null;

        fragmentManager = null;

        recycleFragment(photoAndCameraFragment);
        photoAndCameraFragment = null;

        recycleFragment(picFragment);
        picFragment = null;

        recycleFragment(saleFragment);
        saleFragment = null;

        recycleFragment(saleDetailsFragment);
        saleDetailsFragment = null;

        recycleFragment(tagFragment);
        tagFragment = null;

        recycleFragment(tagSelectFragment);
        tagSelectFragment = null;

        mainActivity = null;
    }

}
