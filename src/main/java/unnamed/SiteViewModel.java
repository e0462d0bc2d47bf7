package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The study-room site shown on a screen, shared by its pages: its id and name.
 */
public class SiteViewModel extends ViewModel {

    private final MutableLiveData<Long> placeId = new MutableLiveData<>();
    private final MutableLiveData<String> siteName = new MutableLiveData<>();

    public void setPlaceId(long placeId) {
        this.placeId.setValue(placeId);
    }

    public LiveData<Long> getPlaceId() {
        return placeId;
    }

    public void setSiteName(String siteName) {
        this.siteName.setValue(siteName);
    }

    public LiveData<String> getSiteName() {
        return siteName;
    }
}
