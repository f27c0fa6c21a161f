/*
 * Holds observable values that several chat screens share: visibility flags, counts, a message
 * string and three beans taken from the chat page response. Each value lives in a private final
 * UnPeekLiveData. Writers call the matching setter, which calls setValue. Readers get the same
 * object through a getter typed as ProtectedUnPeekLiveData, so within this class values are
 * written only through the setters. ChatFragmentMvvm requests this model at application scope,
 * forwards chat-page beans into it, and listens on its refresh trigger.
 */
package com.galbelix.luya.ui.mvvm.event;

import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;
import com.galbelix.luya.model.ChatPageBean;

/**
 * As a ViewModel, the instance and its fields outlive configuration changes of whatever owner it
 * is scoped to, so observers re-attaching after a rotation find the same objects.
 */
public class SharedViewModel extends ViewModel {


    /**
     * The fields are created here and never reassigned, so no getter returns null. Until a setter
     * first runs, each holds no value and getValue() returns null, so observers are not called
     * before then.
     */
    private final UnPeekLiveData<Integer> unreadCount = new UnPeekLiveData<>();
    private final UnPeekLiveData<Boolean> hasChatItems = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Integer> totalCount = new UnPeekLiveData<Integer>();
    /**
     * Refresh, reload and visited are used as signals rather than lasting state. ChatFragmentMvvm
     * observes refreshTrigger and requests the chat page each time it receives true.
     */
    private final UnPeekLiveData<Boolean> refreshTrigger = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> reloadTrigger = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> tipVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> likeVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> visitedTrigger = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<String> message = new UnPeekLiveData<String>();
    private final UnPeekLiveData<Boolean> loading = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> emptyVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> errorVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> fragmentVisible = new UnPeekLiveData<Boolean>();
    /**
     * These hold the latest bean of each kind from a chat page response. renderChatPage sets them
     * only when the response carries a non-null bean, so a later response that omits one leaves
     * the earlier bean in place.
     */
    private final UnPeekLiveData<ChatPageBean.InstantChatBean> instantChat = new UnPeekLiveData<ChatPageBean.InstantChatBean>();
    private final UnPeekLiveData<ChatPageBean.VisitedMarketingBean> visitedMarketing = new UnPeekLiveData<ChatPageBean.VisitedMarketingBean>();
    private final UnPeekLiveData<ChatPageBean.QuickMatchBean> quickMatch = new UnPeekLiveData<ChatPageBean.QuickMatchBean>();
    private final UnPeekLiveData<Boolean> interestsVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> bannerVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> chatListVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> refreshing = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Integer> badgeNumber = new UnPeekLiveData<Integer>();
    private final UnPeekLiveData<Boolean> dialogVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> guideVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> photoVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> bottomVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> menuVisible = new UnPeekLiveData<Boolean>();
    private final UnPeekLiveData<Boolean> networkError = new UnPeekLiveData<Boolean>();


    /**
     * Returns the backing field itself under the narrower type, so observers share one stream with
     * setVisitedMarketing.
     */
    public ProtectedUnPeekLiveData<ChatPageBean.VisitedMarketingBean> getVisitedMarketing() {
        return visitedMarketing;
    }

    /**
     * LiveData requires setValue to be called on the main thread. Every setter in this class calls
     * setValue directly, so each setter has the same requirement.
     */
    public void setMenuVisible(boolean isVisible) {
        this.menuVisible.setValue(isVisible);
    }

    public void setNetworkError(boolean isVisible) {
        this.networkError.setValue(isVisible);
    }

    public void setFragmentVisible(boolean isVisible) {
        this.fragmentVisible.setValue(isVisible);
    }

    public void setEmptyVisible(boolean isVisible){
        this.emptyVisible.setValue(isVisible);
    }

    public void setErrorVisible(boolean isVisible){
        this.errorVisible.setValue(isVisible);
    }

    public void setLoading(boolean isVisible){
        this.loading.setValue(isVisible);
    }

    /**
     * Passes the string through unchanged; active observers receive this same reference.
     */
    public void setMessage(String message){
        this.message.setValue(message);
    }

    public void setVisitedTrigger(boolean isVisible){
        this.visitedTrigger.setValue(true);
    }

    public void setBottomVisible(boolean isVisible) {
        this.bottomVisible.setValue(isVisible);
    }

    public void setPhotoVisible(boolean isVisible) {
        this.photoVisible.setValue(isVisible);
    }

    public void setRefreshTrigger(boolean isVisible) {
        this.refreshTrigger.setValue(true);
    }

    /**
     * The int is boxed here, so observers of totalCount get an Integer even when the count is
     * zero.
     */
    public void setTotalCount(int count) {
        this.totalCount.setValue(count);
    }

    public void setHasChatItems(boolean isVisible) {
        this.hasChatItems.setValue(isVisible);
    }

    public void setTipVisible(boolean isVisible) {
        this.tipVisible.setValue(isVisible);
    }

    public void setLikeVisible(boolean isVisible) {
        this.likeVisible.setValue(isVisible);
    }

    public void setReloadTrigger(boolean isVisible) {
        this.reloadTrigger.setValue(true);
    }

    /**
     * renderChatPage calls this only after checking the bean is non-null.
     */
    public void setInstantChat(ChatPageBean.InstantChatBean instantChat) {
        this.instantChat.setValue(instantChat);
    }

    public void setQuickMatch(ChatPageBean.QuickMatchBean quickMatch) {
        this.quickMatch.setValue(quickMatch);
    }

    public void setVisitedMarketing(ChatPageBean.VisitedMarketingBean visitedMarketing) {
        this.visitedMarketing.setValue(visitedMarketing);
    }

    public void setBannerVisible(boolean isVisible) {
        this.bannerVisible.setValue(isVisible);
    }

    public void setInterestsVisible(boolean isVisible) {
        this.interestsVisible.setValue(isVisible);
    }

    /**
     * Boxed to Integer like the other counts. Observers receive the number as given, with no
     * clamping to a range.
     */
    public void setBadgeNumber(int number) {
        this.badgeNumber.setValue(number);
    }

    public void setGuideVisible(boolean isVisible) {
        this.guideVisible.setValue(isVisible);
    }

    public void setChatListVisible(boolean isVisible) {
        this.chatListVisible.setValue(isVisible);
    }

    public void setRefreshing(boolean isVisible) {
        this.refreshing.setValue(isVisible);
    }

    /**
     * Each call returns the same instance, so an observer added through any call sees values from
     * every later setter call.
     */
    public ProtectedUnPeekLiveData<Boolean> getBannerVisible() {
        return bannerVisible;
    }

    public void setDialogVisible(boolean isVisible) {
        this.dialogVisible.setValue(isVisible);
    }

    public ProtectedUnPeekLiveData<Boolean> getEmptyVisible() {
        return emptyVisible;
    }

    public void setUnreadCount(int count) {
        this.unreadCount.setValue(count);
    }

    public ProtectedUnPeekLiveData<Boolean> getErrorVisible() {
        return errorVisible;
    }

    public ProtectedUnPeekLiveData<Boolean> getFragmentVisible() {
        return fragmentVisible;
    }

    /**
     * ChatFragmentMvvm observes this with its view lifecycle owner. Each true it receives leads to
     * a chat page request; a false is ignored.
     */
    public ProtectedUnPeekLiveData<Boolean> getRefreshTrigger() {
        return refreshTrigger;
    }

    public ProtectedUnPeekLiveData<Boolean> getMenuVisible() {
        return menuVisible;
    }
    public ProtectedUnPeekLiveData<String> getMessage() {
        return message;
    }
    public ProtectedUnPeekLiveData<Integer> getTotalCount() {
        return totalCount;
    }

    public ProtectedUnPeekLiveData<ChatPageBean.InstantChatBean> getInstantChat() {
        return instantChat;
    }

    public ProtectedUnPeekLiveData<Boolean> getLoading() {
        return loading;
    }
    public ProtectedUnPeekLiveData<Boolean> getHasChatItems() {
        return hasChatItems;
    }

    public ProtectedUnPeekLiveData<Boolean> getInterestsVisible() {
        return interestsVisible;
    }

    public ProtectedUnPeekLiveData<Integer> getBadgeNumber() {
        return badgeNumber;
    }
    public ProtectedUnPeekLiveData<Integer> getUnreadCount(){
        return unreadCount;
    }

    public ProtectedUnPeekLiveData<Boolean> getNetworkError() {
        return networkError;
    }

    public ProtectedUnPeekLiveData<Boolean> getGuideVisible() {
        return guideVisible;
    }

    public ProtectedUnPeekLiveData<Boolean> getVisitedTrigger() {
        return visitedTrigger;
    }

    public ProtectedUnPeekLiveData<Boolean> getBottomVisible() {
        return bottomVisible;
    }

    public ProtectedUnPeekLiveData<ChatPageBean.QuickMatchBean> getQuickMatch() {
        return quickMatch;
    }

    public ProtectedUnPeekLiveData<Boolean> getChatListVisible() {
        return chatListVisible;
    }

    public ProtectedUnPeekLiveData<Boolean> getTipVisible() {
        return tipVisible;
    }

    public ProtectedUnPeekLiveData<Boolean> getLikeVisible() {
        return likeVisible;
    }

    public ProtectedUnPeekLiveData<Boolean> getPhotoVisible() {
        return photoVisible;
    }
    public ProtectedUnPeekLiveData<Boolean> getRefreshing() {
        return refreshing;
    }
    /**
     * Observers attached with a lifecycle owner get changes only while that owner is at least
     * started, and are removed when it is destroyed.
     */
    public ProtectedUnPeekLiveData<Boolean> getDialogVisible() {
        return dialogVisible;
    }

    public ProtectedUnPeekLiveData<Boolean> getReloadTrigger() {
        return reloadTrigger;
    }
}
