// Stand-in for Minecraft's Entity (class_1297): a name and a position.
package net.minecraft;

public class class_1297 {
    private final String name;
    public final double x, y, z;
    private final boolean invisible;

    public class_1297(String name, double x, double y, double z, boolean invisible) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.invisible = invisible;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public double method_23317() {
        return x;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * The viewer is ignored in this stub; Minecraft can show invisible teammates when their team
     * allows it.
     */
    public boolean method_5756(class_1657 viewer) {
        return invisible;
    }
}
