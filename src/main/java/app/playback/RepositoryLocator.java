/*
 * Gives static code access to the Repository registered in the global Koin container. It resolves
 * the repository once, on the first getRepository call, and returns the cached instance after
 * that.
 */
package app.playback;

import code.name.monkey.retromusic.repository.Repository;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;

public final class RepositoryLocator implements org.koin.core.component.KoinComponent {
    public static final kotlin.Lazy repositoryLazy;

    static {
        // SYNCHRONIZED makes concurrent first callers share a single resolution. Koin must already
        // be started by then, since getKoin reads the global context.
        RepositoryLocator locator = new RepositoryLocator();
        // The repository is resolved through Koin on first access
        repositoryLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> locator.getKoin().get(Reflection.getOrCreateKotlinClass(Repository.class), null, null));
    }

    public static Repository getRepository() {
        return (Repository) repositoryLazy.getValue();
    }

    @Override
    public final org.koin.core.Koin getKoin() {
        return org.koin.core.context.GlobalContext.INSTANCE.get();
    }
}
