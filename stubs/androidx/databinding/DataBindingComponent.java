package androidx.databinding;

// Stand-in for the data-binding DataBindingComponent (generated per app; this app has no binding adapters).
public interface DataBindingComponent {
}
