/*
 * Mutable holder for six Complex values; every field starts null.
 */
package obvefen;

public final class ComplexSextet {
    public Complex point1;
    public Complex point2;
    public Complex point3;
    public Complex point4;
    public Complex point5;
    public Complex point6;
}
