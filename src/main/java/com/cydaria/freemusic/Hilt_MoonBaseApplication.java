/*
 * Supplies the application's Hilt component and runs application injection once, before the base
 * class's onCreate. The component comes from DaggerAppComponent's builder, which receives an
 * ApplicationContextModule wrapping this application.
 */
package com.cydaria.freemusic;

import com.cydaria.BaseApplication;

import app.player.base.BaseFragment;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.internal.GeneratedComponentManager;

// ============================================
// SECTION: Hilt 멤버 인젝션 및 컴포넌트 빌더 초기화 전담
// ============================================
public abstract class Hilt_MoonBaseApplication extends BaseApplication implements GeneratedComponentManager {

    /**
     * ApplicationComponentManager calls this supplier on the first generatedComponent call and
     * returns the same component afterwards.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public final Object get() {
            // 빌더를 통해 애플리케이션 컴포넌트 생성
            return DaggerAppComponent.newBuilder()
                    .appModule(new ApplicationContextModule(Hilt_MoonBaseApplication.this))
                    .build();
        }
    });

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent(); // 컴포넌트 조회 및 반환
    }

    @Override
    public final void onCreate() {
        // The flag limits injection to a single run even if onCreate is entered again, and
        // injection finishes before the base class's onCreate runs.
        if (!injected) {
            injected = true;
            // 생성된 컴포넌트로 애플리케이션 필드 인젝션 수행
            ((BaseFragment) componentManager.generatedComponent()).injectMoonBaseApplication();
        }
        super.onCreate();
    }
}
