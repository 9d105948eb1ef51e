/*
 * Single-method contract whose implementation fills a ScreenOverlayService's injected fields.
 */
package app.service;

import com.zalraro.sub_for_sub.service.ScreenOverlayService;

/**
 * OverlayServiceBase casts its generated component to this type to inject a ScreenOverlayService.
 */
public interface ServiceInjector {
    void inject(ScreenOverlayService service);
}
