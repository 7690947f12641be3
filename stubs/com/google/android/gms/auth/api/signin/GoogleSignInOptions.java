// Stand-in for Google sign-in (play-services-auth), which is not served or rebuilt here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What a Google sign-in asks for: a set of scopes. The app's caller knows the members under their
 * shrunk names, kept here as it uses them: {@code m} the default sign-in options a Builder starts
 * from, {@code n} a scope that the caller adds to the Builder's scope set {@code a}, and
 * {@code Builder.b(Scope)} which asks for a further scope.
 */
public class GoogleSignInOptions {
    public static final Scope n = new Scope("email");
    public static final GoogleSignInOptions m = new GoogleSignInOptions(new HashSet<>());

    private final Set<Scope> scopes;

    GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes));
    }

    public static final class Builder {
        public final Set<Scope> a = new HashSet<>();

        public Builder(GoogleSignInOptions options) {
            a.addAll(options.scopes);
        }

        public Builder b(Scope scope) {
            a.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(a);
        }
    }
}
