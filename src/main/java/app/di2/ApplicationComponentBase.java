package app.di2;

/**
 * Joins ApplicationInjector with the interfaces the application component needs.
 */
public abstract class ApplicationComponentBase implements ApplicationInjector, fb.a_2.a_3, dagger.hilt.android.internal.managers.c_2.a_2, dagger.hilt.android.internal.managers.g_2.a_2, kb.a_2 {
	
}
