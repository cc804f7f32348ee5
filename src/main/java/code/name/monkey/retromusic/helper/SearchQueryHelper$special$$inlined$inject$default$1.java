package code.name.monkey.retromusic.helper;

import code.name.monkey.retromusic.repository.Repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;

/**
 * Resolves the component's Repository through its Koin.
 */
public final class SearchQueryHelper$special$$inlined$inject$default$1 implements Function0<Repository> {
    public final KoinComponent component;

    public SearchQueryHelper$special$$inlined$inject$default$1(KoinComponent component) {
        this.component = component;
    }

    @Override
    public Repository invoke() {
        return (Repository) this.component.getKoin().get(Reflection.getOrCreateKotlinClass(Repository.class), null, null);
    }
}
