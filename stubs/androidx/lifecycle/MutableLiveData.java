// Stand-in for androidx.lifecycle MutableLiveData (lifecycle-livedata is an AAR from Google's repository): LiveData whose value anyone may set.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
