package app.di2;

/**
 * Base for ViewModelComponent, which supplies the name-to-provider map.
 */
public abstract class ViewModelFactoryBase implements hb.c_2.b_2, kb.a_2 {
	
}
