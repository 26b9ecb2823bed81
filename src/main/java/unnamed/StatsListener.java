/* Adds its values to the given statistics. */
package unnamed;

public interface StatsListener {
    void accumulateStats(Object stats);
}
