package code.name.monkey.retromusic

import android.app.Application
import code.name.monkey.retromusic.repository.RealRepository
import code.name.monkey.retromusic.repository.Repository
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Starts Koin with the module that gives the Repository.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Koin's context is process-wide; where one process creates several Applications (tests), it starts once.
        if (GlobalContext.getOrNull() == null) {
            startKoin { modules(module { single<Repository> { RealRepository() } }) }
        }
    }
}
