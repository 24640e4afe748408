package evrilio.foxta.business.foxtaobject;

/**
 * A lineic load of the plate along a line parallel to one plate axis (X for a horizontal load, Y for a vertical one):
 * the line lies at {@link #getParallelPosition()} across that axis and begins at
 * {@link #getPerpendicularBeginPosition()} along it, running to the plate edge.
 */
public class LineicLoad {
    private double perpendicularBeginPosition;
    private double parallelPosition;
    private double lineicLoad;
    private double lineicStiffness;

    public LineicLoad(final double perpendicularBeginPosition, final double parallelPosition, final double lineicLoad,
            final double lineicStiffness) {
        this.perpendicularBeginPosition = perpendicularBeginPosition;
        this.parallelPosition = parallelPosition;
        this.lineicLoad = lineicLoad;
        this.lineicStiffness = lineicStiffness;
    }

    /**
     * @return where the line begins along its axis (m)
     */
    public double getPerpendicularBeginPosition() {
        return perpendicularBeginPosition;
    }

    public void setPerpendicularBeginPosition(final double v) {
        perpendicularBeginPosition = v;
    }

    /**
     * @return the position of the line across its axis (m)
     */
    public double getParallelPosition() {
        return parallelPosition;
    }

    public void setParallelPosition(final double v) {
        parallelPosition = v;
    }

    /**
     * @return the load (kN/m)
     */
    public double getLineicLoad() {
        return lineicLoad;
    }

    public void setLineicLoad(final double v) {
        lineicLoad = v;
    }

    /**
     * @return the stiffness (kN/m/m)
     */
    public double getLineicStiffness() {
        return lineicStiffness;
    }

    public void setLineicStiffness(final double v) {
        lineicStiffness = v;
    }
}
