/*
 * Immutable complex number with real and imaginary parts; each operation returns a new instance.
 */
package obvefen;

public final class Complex {
    public final double im;
    public final double re;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    /**
     * Multiplies by the conjugate of z and divides both parts by the squared magnitude of z:
     * (1+2i)/(1+1i) gives 3+1i over 2, so 1.5+0.5i. A zero divisor gives infinite or NaN parts
     * rather than an exception.
     */
    public final Complex divide(Complex z) {
        double re = z.re;
        double im = z.im;
        double denominator = (re * re) + (im * im);
        Complex product = multiply(new Complex(re, -im));
        return new Complex(product.re / denominator, product.im / denominator);
    }

    public final Complex multiply(Complex z) {
        double re = this.re;
        double otherRe = z.re;
        double im = this.im;
        double otherIm = z.im;
        return new Complex((re * otherRe) - (im * otherIm), (re * otherIm) + (im * otherRe));
    }

    public final Complex add(Complex z) {
        return new Complex(this.re + z.re, this.im + z.im);
    }
}
