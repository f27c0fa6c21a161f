/*
 * Holds the visitors page's state for LikeYouActivity across configuration changes. semSource and
 * visitorSource make the calls, and VisitorRequest sets visitorLoaded and updateFlag itself when a
 * request fails. The page fills the lists, flags and texts from the answers. Every field is public
 * and final, so only the contents change, never the objects.
 */
package com.galbelix.luya.ui.mvvm.state;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galbelix.luya.model.SemBean;
import com.galbelix.luya.model.VisitorBean;
import com.galbelix.luya.ui.mvvm.request.SemRequest;
import com.galbelix.luya.ui.mvvm.request.VisitorRequest;

import java.util.ArrayList;
import java.util.List;

import binding.ItemBinding;

/**
 * State of the visitors page (LikeYouActivity): the visitors to message, with which are checked,
 * the visits listed below them, and the refresh state of that list.
 */
public class LikeYouViewModel extends ViewModel {

    /**
     * Used with position "3", the likes page, according to SemRequest's own doc.
     */
    public final SemRequest semSource = new SemRequest();

    public final VisitorRequest visitorSource = new VisitorRequest();

    /**
     * A copy the page keeps of the answers; the requests post to their own LiveData, not to these
     * fields.
     */
    public final MutableLiveData<SemBean> semBean = new MutableLiveData<>();

    public final MutableLiveData<VisitorBean> visitorBean = new MutableLiveData<>();

    /** A first page has arrived (or failed): the refresh is over. */
    public final MutableLiveData<Boolean> visitorLoaded = new MutableLiveData<>();

    /** A further page has arrived (or failed): the load-more is over. */
    public final MutableLiveData<Boolean> updateFlag = new MutableLiveData<>();

    /** A further page came back empty: there is nothing more to load. */
    public final MutableLiveData<Boolean> emptyFlag = new MutableLiveData<>();

    /**
     * ObservableBoolean fields are read by data binding in the layout; the page sets them as the
     * lists change.
     */
    public final ObservableBoolean hasVisitorUsers = new ObservableBoolean();

    public final ObservableBoolean hasSelectedUsers = new ObservableBoolean();

    /**
     * Each list is cleared and refilled in place by the page, so adapters that hold the reference
     * see the change.
     */
    public final List<VisitorBean.VisitorMsgBean.MsgUsersBean> msgUsers = new ArrayList<>();

    public final List<VisitorBean.DetailsBean> details = new ArrayList<>();

    /**
     * Header texts shown above the visits list.
     */
    public final List<String> headerItems = new ArrayList<>();

    public final MutableLiveData<String> buttonText = new MutableLiveData<>();

    public final MutableLiveData<String> titleText = new MutableLiveData<>();

    /** Where the send button leads instead of sending (the visit right is missing), or empty. */
    public final MutableLiveData<String> gotoUrl = new MutableLiveData<>();

    /** A visitor's item gets its click callback under id 11. */
    public final ItemBinding userBinder = new ItemBinding();

    /** A visit's item gets its click callback under id 7. */
    public final ItemBinding detailBinder = new ItemBinding();
}
