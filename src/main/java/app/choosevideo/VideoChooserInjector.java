/*
 * FragmentComponentImpl implements it by giving each dialog a new VideoAdapter.
 */
package app.choosevideo;

/**
 * BaseBottomSheetFragment casts its fragment component to this type to fill a ChooseVideoDialog's
 * fields.
 */
public interface VideoChooserInjector {
    void inject(ChooseVideoDialog dialog);
}
