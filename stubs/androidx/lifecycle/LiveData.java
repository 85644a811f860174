// Stand-in for androidx.lifecycle LiveData (lifecycle-livedata is an AAR from Google's repository): a holder of the latest value.
package androidx.lifecycle;

public abstract class LiveData<T> {
    private volatile T value;

    public T getValue() {
        return value;
    }

    protected void setValue(T value) {
        this.value = value;
    }
}
