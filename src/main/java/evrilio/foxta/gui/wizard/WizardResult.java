package evrilio.foxta.gui.wizard;

import java.util.HashMap;
import java.util.Map;

/**
 * Ce que rend un assistant : des valeurs rangées selon leur classe (une valeur par classe).
 */
public class WizardResult {

	private final Map<Class<?>, Object> values = new HashMap<Class<?>, Object>();

	/**
	 * Range une valeur sous sa classe ; une valeur nulle est ignorée.
	 */
	public void put(Object value) {
		if(value != null)
			values.put(value.getClass(), value);
	}

	public <T> T get(Class<T> valueClass) {
		return valueClass.cast(values.get(valueClass));
	}

	public boolean contains(Class<?> valueClass) {
		return values.containsKey(valueClass);
	}
}
