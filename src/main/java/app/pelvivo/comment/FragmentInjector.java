/*
 * Hilt component interface that HiltBaseFragment casts its component to when it injects a
 * CommentFragment.
 */
package app.pelvivo.comment;

public interface FragmentInjector {
    void inject(CommentFragment commentFragment);
}
