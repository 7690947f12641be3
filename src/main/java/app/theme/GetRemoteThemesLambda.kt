/*
 * Maps each theme from repository.resolver into a ThemeItem, in order. Each item gets id -1, the
 * theme's name and background, and type code 10 for dark or 11 otherwise.
 */
package app.theme

class GetRemoteThemesLambda(private val repository: ThemeList) {
    suspend fun invokeSuspend(): ArrayList<ThemeItem> {
        var themes = repository.resolver.getThemes()
        val items = ArrayList<ThemeItem>()
        for(theme in themes) {
            val item = ThemeItem(
                -1,
                theme.name,
                null,
                null,
                theme.background,
                if(theme.type == "dark") 10 else 11
            )
            items.add(item)
        }
        return items
    }
}
