package app.di2;

/**
 * Groups the interfaces that the activity-retained component must implement.
 */
public abstract class ActivityRetainedComponentBase implements eb.a_2, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.c_2.c_3, kb.a_2 {
	
}
