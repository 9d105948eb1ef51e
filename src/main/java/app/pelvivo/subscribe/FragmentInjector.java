package app.pelvivo.subscribe;

/**
 * The component returned by generatedComponent() must implement this, or inject fails on its cast.
 */
public interface FragmentInjector {

    void injectFragment(SubscribeFragment fragment);
}
