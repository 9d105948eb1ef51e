/*
 * Abstract base joining ServiceInjector and kb.a_2, with no members.
 */
package app.di2;

import app.service.ServiceInjector;

public abstract class ServiceComponentBase implements ServiceInjector, kb.a_2 {
	
}
