package fragment.error

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * [RuntimeException] thrown when a [fragment][androidx.fragment.app.Fragment] is reused or
 * added to a container in a way that is not allowed.
 */
class FragmentAttachException : FragmentException {

    /**
     * Thrown when [fragment] is reused while it still has the ID [previousId].
     *
     * @param fragment the [Fragment] reused in the exception.
     * @param previousId the ID the fragment previously had.
     */
    constructor(
        fragment: Fragment,
        previousId: String,
    ) : super(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousId",
    )

    /**
     * Thrown when [fragment] is added to [container].
     *
     * @param fragment the [Fragment] added in the exception.
     * @param container the [ViewGroup] the fragment is added to.
     * @param containerType 1 when [container] is not a FragmentContainerView, any other value
     * when the fragment is added through a <fragment> tag.
     */
    constructor(
        fragment: Fragment,
        container: ViewGroup?,
        containerType: Int,
    ) : super(
        fragment, when (containerType) {
            // The message is fixed when the exception is built. A null container is printed as
            // "null" by the string template, so either message can be produced without a
            // container.
            1 -> {
                "Attempting to add fragment $fragment to container " +
                    "$container which is not a FragmentContainerView"
            }
            else -> {
                "Attempting to use <fragment> tag to add fragment " +
                    "$fragment to container $container"
            }
        },
    )
}
