// Stand-in for the old android.databinding runtime (com.android.databinding:library, not served):
// the component interface the generated bindings pass around. The app's binding adapters are all
// static, so it declares no getters.
package android.databinding;

/**
 * Declares no methods, so this type only labels the component argument of binding constructors.
 */
public interface DataBindingComponent {
}
