package evrilio.foxta.business.module;

import java.util.Collection;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * The interaction-diagram settings of a variant: the parameters it can plot across the
 * variants of its module, and those chosen by the user, saved with the variant.
 */
public class InteractionDiagramManager {

	private static final String ELEMENT = "diagrammesInteraction";
	private static final String PARAMETER = "parametre";
	private static final String NAME = "nom";

	private final Variant<?> variant;
	private final List2<ParameterBuilder> chosen = new SmartList<>();

	public InteractionDiagramManager(Variant<?> variant) {
		this.variant = variant;
	}

	/**
	 * @return the parameters this variant's module can plot (none for modules without one)
	 */
	public List2<ParameterBuilder> getAvailableParameterBuilders() {
		List2<ParameterBuilder> builders = new SmartList<>();
		if (variant instanceof TasplaqVariant) {
			builders.add(ParameterBuilder.PLATE_THICKNESS);
		} else if (variant instanceof GroupieVariant) {
			builders.add(ParameterBuilder.PILE_COUNT);
		}
		return builders;
	}

	/**
	 * @return a copy of the chosen parameters
	 */
	public List2<ParameterBuilder> getChosenParameterBuilders() {
		return new SmartList<>(chosen);
	}

	public void setChosenParameterBuilders(Collection<ParameterBuilder> builders) {
		chosen.clear();
		chosen.addAll(builders);
	}

	/**
	 * Adds the chosen parameters to the element of the variant.
	 */
	public void save(SmartElement variantElement) {
		SmartElement element = new DefaultSmartElement(ELEMENT);
		for (ParameterBuilder builder : chosen) {
			SmartElement parameter = new DefaultSmartElement(PARAMETER);
			parameter.setAttribute2(NAME, builder.name());
			element.addContent2(parameter);
		}
		variantElement.addContent2(element);
	}

	/**
	 * Reads the chosen parameters from the element of the variant; unknown ones are skipped.
	 */
	public void load(SmartElement variantElement) {
		chosen.clear();
		SmartElement element = variantElement.getChild2(ELEMENT);
		if (element == null) {
			return;
		}
		List2<ParameterBuilder> available = getAvailableParameterBuilders();
		for (SmartElement parameter : element.getChildren2(PARAMETER)) {
			String name = parameter.getAttributeValue2(NAME, "");
			available.stream().filter(b -> b.name().equals(name)).findFirst().ifPresentOrElse(chosen::add,
					() -> Common.getLogger().warn("Unknown interaction-diagram parameter: " + name));
		}
	}
}
