/*
 * Immutable settings holder filled in by a nested builder, which keeps a duration in milliseconds
 * and two animation resource ids; build copies them into final fields. DEFAULT is a shared
 * instance built with a 3000 ms duration.
 */
package de.torranor;

public class Configuration
{

    public static final Configuration DEFAULT = new Configuration.Builder().setDurationInMilliseconds(
        3000).build();

    /**
     * 自定义continua时间
     */
    final int durationInMilliseconds;

    /**
     * 动画
     */
    final int inAnimationResId;

    final int outAnimationResId;

    private Configuration(Builder builder)
    {
        this.durationInMilliseconds = builder.durationInMilliseconds;
        this.inAnimationResId = builder.inAnimationResId;
        this.outAnimationResId = builder.outAnimationResId;
    }

    @Override
    public String toString()
    {
        return "Configuration{" + "durationInMilliseconds=" + durationInMilliseconds + ", inAnimationResId="
            + inAnimationResId + ", outAnimationResId=" + outAnimationResId + "}";
    }

    public static class Builder
    {

        /**
         * Defaults are 3000 ms and 0 for both animation ids; only the duration has a setter, so
         * every built instance carries 0 for both ids.
         */
        private int durationInMilliseconds = 3000;

        private int inAnimationResId = 0;

        private int outAnimationResId = 0;

        public Configuration.Builder setDurationInMilliseconds(int durationInMilliseconds)
        {
            this.durationInMilliseconds = durationInMilliseconds;
            return this;
        }

        public Configuration build()
        {
            return new Configuration(this);
        }

    }

}
