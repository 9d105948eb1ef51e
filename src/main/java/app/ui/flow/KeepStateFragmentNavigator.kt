package app.ui.flow

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigator that detaches and reattaches fragments instead of replacing them, so their state is kept.
 */
@Navigator.Name("keep_state_fragment")
class KeepStateFragmentNavigator(val context: Context, val fragmentManager: FragmentManager,
    val containerId: Int): FragmentNavigator(context, fragmentManager, containerId) {

    override fun navigate(destination: FragmentNavigator.Destination, args: Bundle?,
        navOptions: NavOptions?, navigatorExtras: Navigator.Extras?): NavDestination? =
        destination.id.toString().let { tag ->
            val ft = fragmentManager.beginTransaction()
            var replaceFragment = false

            // Detaching keeps the shown fragment and its state in the manager instead of
            // destroying it.
            fragmentManager.primaryNavigationFragment?.let { attachedFragment ->
                ft.detach(attachedFragment)
                replaceFragment = true
            }
            // The destination id is the tag, so a later visit finds and reattaches the same
            // instance.
            var current = fragmentManager.findFragmentByTag(tag)
            if (current == null) {
                val className = destination.className
                current = fragmentManager.fragmentFactory.instantiate(context.classLoader, className)
                ft.add(containerId, current, tag)
            } else { ft.attach(current) }
            try {
                // Reordering lets the detach and attach/add be optimised as one change. Commit
                // exceptions are printed, and the destination is then not reported as navigated.
                ft.setPrimaryNavigationFragment(current); ft.setReorderingAllowed(true); ft.commit()
            } catch (e: Exception) { e.printStackTrace(); return@let null }
            // Returns null when a fragment was already shown, which tells the navigation component
            // to add no back stack entry.
            if (replaceFragment) null else destination
        }

    // Navigation 2.4 and later navigate through this list form; each entry goes through navigate()
    // above and joins the back stack only when that returns its destination.
    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?) = entries.forEach { entry ->
            navigate(entry.destination as Destination, entry.arguments, navOptions, navigatorExtras)
                ?.let { state.push(entry) }
        }

}
