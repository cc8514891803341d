package radio;

import com.welmeren.common.service.NewRadioService;

public interface RadioServiceComponent {
    /**
     * Fills the dependencies of the given NewRadioService instance.
     */
    void inject(NewRadioService newRadioService);
}
